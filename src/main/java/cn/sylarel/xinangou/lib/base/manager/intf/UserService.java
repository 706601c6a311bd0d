package cn.sylarel.xinangou.lib.base.manager.intf;

/**
 * The user's international dialling code.
 */
public interface UserService {

    void saveCountryCode(String code);

    String getCountryCode();
}
