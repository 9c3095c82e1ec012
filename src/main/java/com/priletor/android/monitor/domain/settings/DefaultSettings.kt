/*
 * Builds a complete settings tree in code, so every section (general data, five network entries,
 * two webview entries, one log entry) has a BaseSetting; each call constructs new objects and
 * lists.
 */
package com.priletor.android.monitor.domain.settings

class DefaultSettings {

    companion object {
        /**
         * Each call returns fresh mutable lists, so changing one returned tree never touches
         * another.
         */
        fun buildDefault(): SettingResponse {
            return SettingResponse(
                    0,
                    "",
                    SettingsData(
                            true,
                            "http://log-report.example/",
                            SettingsNetwork(
                                    BaseSetting(true, 3000, 0, 20, 2, 100, arrayListOf(), arrayListOf(), 0.2),
                                    BaseSetting(true, 3000, 0, 20, 2, 100, arrayListOf(), arrayListOf(), 0.2),
                                    BaseSetting(true, 3000, 0, 20, 2, 100, arrayListOf(), arrayListOf(), 0.2),
                                    BaseSetting(true, 3000, 0, 20, 2, 100, arrayListOf(), arrayListOf(), 0.2),
                                    BaseSetting(true, 3000, 0, 20, 2, 100, mutableListOf("114.114.114.114"), mutableListOf("119.29.29.29"), 0.2)

                            ),
                            SettingsWebview(
                                    BaseSetting(true, 3000, 0, 20, 2, 100, arrayListOf(), arrayListOf(), 0.2),
                                    BaseSetting(true, 3000, 0, 20, 2, 100, arrayListOf(), arrayListOf(), 0.2)
                            ),
                            SettingsLog(
                                    BaseSetting(true, 3000, 0, 20, 2, 100, arrayListOf(), arrayListOf(), 0.2)
                            )
                    )
            )
        }
    }
}
