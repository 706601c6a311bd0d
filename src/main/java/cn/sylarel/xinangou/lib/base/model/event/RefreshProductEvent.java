package cn.sylarel.xinangou.lib.base.model.event;

/**
 * Posted when a page changed a product, so product lists reload.
 */
public class RefreshProductEvent {
}
