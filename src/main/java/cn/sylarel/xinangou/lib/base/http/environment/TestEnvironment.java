/*
 * Environment whose server URL is config.properties' TEST_SERVER_URL value.
 */
package cn.sylarel.xinangou.lib.base.http.environment;

public class TestEnvironment extends ConfiguredEnvironment {

    public TestEnvironment() {
        super("TEST_SERVER_URL");
    }
}
