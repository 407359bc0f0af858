/*
 * The override runs on every onCreate call, including the repeated ones in MyApplicationTest. The
 * order is required: test mode must be set before super.onCreate, and the second Fresco.initialize
 * replaces the pipeline set up by super.
 */
package com.robot.td.minirobot.base;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.soloader.SoLoader;

/**
 * Robolectric's test application. The host has none of Fresco's native libraries: SoLoader is put
 * in test mode before the real MyApplication.onCreate runs, and the image pipeline is then set up
 * again to keep encoded images in Java memory.
 */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
    }
}
