/*
 * Holds application settings with built-in defaults. Only the enabled switch can change after
 * construction; the debug flag and the 400 by 400 size limits are read through getters only.
 */
package com.velvivio.core.config;

public class AppConfig {

    private boolean enabled = true;

    private String signKey ="YOUR_API_KEY";
    private boolean checkEnabled = true;
    private String hashValue = "YOUR_APP_SECRET";
    private String tag = "YOUR_APP_ID";
    private int maxWidth = 400;
    private int maxHeight = 400;
    private boolean debugMode = true;



    public boolean isDebug() {
        return debugMode;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public int getMaxHeight() {
        return maxHeight;
    }
}
