/*
 * Environment whose server URL is config.properties' DEBUG_SERVER_URL value.
 */
package cn.sylarel.xinangou.lib.base.http.environment;

public class DebugEnvironment extends ConfiguredEnvironment {

    public DebugEnvironment() {
        super("DEBUG_SERVER_URL");
    }
}
