/*
 * Environment whose server URL is config.properties' RELEASE_SERVER_URL value.
 */
package cn.sylarel.xinangou.lib.base.http.environment;

public class ReleaseEnvironment extends ConfiguredEnvironment {

    public ReleaseEnvironment() {
        super("RELEASE_SERVER_URL");
    }
}
