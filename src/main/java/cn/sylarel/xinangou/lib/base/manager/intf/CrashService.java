package cn.sylarel.xinangou.lib.base.manager.intf;

/**
 * Keeps the latest crash report and uploads it later.
 */
public interface CrashService {

    void saveCrashLog(String crash);

    void uploadCrashLog();
}
