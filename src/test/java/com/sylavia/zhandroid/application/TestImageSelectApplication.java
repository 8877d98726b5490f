package com.sylavia.zhandroid.application;

import android.graphics.BitmapFactory;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.bitmaps.SimpleBitmapReleaser;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.soloader.SoLoader;

/**
 * Robolectric uses "Test" + the manifest's application class when it exists. This one stands in for
 * the device's native libraries, which the host lacks. Robolectric leaves ApplicationInfo.nativeLibraryDir
 * null, so SoLoader.init (called by Fresco.initialize) would throw: test mode stands in for the
 * native-library folder. The app's onCreate then runs as it is. After it, Fresco is initialised again for
 * the host: its default pipeline keeps images in native memory chunks, which can't load here, so it
 * gets Java-heap chunks and native code off. Robolectric's default graphics mode also ignores the
 * bitmap that Fresco's platform decoder hands BitmapFactory to reuse, which that decoder refuses, so
 * images are decoded by BitmapFactory alone.
 */
public class TestImageSelectApplication extends ImageSelectApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
        Fresco.shutDown();
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageDecoder((encodedImage, length, qualityInfo, options) -> new CloseableStaticBitmap(
                        BitmapFactory.decodeStream(encodedImage.getInputStream()),
                        SimpleBitmapReleaser.getInstance(), qualityInfo, encodedImage.getRotationAngle()))
                .experiment().setNativeCodeDisabled(true).build());
    }
}
