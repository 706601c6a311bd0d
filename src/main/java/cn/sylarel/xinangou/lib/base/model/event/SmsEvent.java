package cn.sylarel.xinangou.lib.base.model.event;

/**
 * Posted when the SMS countdown ends and a new code may be asked for.
 */
public class SmsEvent {
}
