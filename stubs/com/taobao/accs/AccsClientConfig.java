// Stand-in for Taobao ACCS's com.taobao.accs.AccsClientConfig (the channel under Umeng push): configuration
// is accepted, nothing else.
package com.taobao.accs;

public class AccsClientConfig {

    public static class Builder {

        public Builder setAppKey(String appKey) {
            return this;
        }

        public Builder setAppSecret(String appSecret) {
            return this;
        }

        public Builder setTag(String tag) {
            return this;
        }

        public AccsClientConfig build() {
            return new AccsClientConfig();
        }
    }
}
