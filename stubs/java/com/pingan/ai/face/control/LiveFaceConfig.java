// Stand-in for Ping An's closed face SDK: detector settings (qualityThr, resizeWidth, ...).
package com.pingan.ai.face.control;

import java.util.Map;

public class LiveFaceConfig {
    public final Map<String, String> extensionMap;

    private LiveFaceConfig(Map<String, String> extensionMap) {
        this.extensionMap = extensionMap;
    }

    public static class LiveFaceConfigBuilder {
        private Map<String, String> extensionMap;

        public LiveFaceConfigBuilder extensionMap(Map<String, String> map) {
            extensionMap = map;
            return this;
        }

        public LiveFaceConfig build() {
            return new LiveFaceConfig(extensionMap);
        }
    }
}
