package com.sylavia.zhandroid.application;

import com.facebook.soloader.SoLoader;

/**
 * Robolectric uses "Test" + the manifest's application class when it exists. Robolectric leaves
 * ApplicationInfo.nativeLibraryDir null, so SoLoader.init (called by Fresco.initialize) would throw;
 * test mode stands in for the device's native-library folder. The rest of onCreate runs as in the app.
 */
public class TestImageSelectApplication extends ImageSelectApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
