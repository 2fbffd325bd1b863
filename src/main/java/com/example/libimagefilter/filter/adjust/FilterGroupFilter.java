package com.example.libimagefilter.filter.adjust;

import android.opengl.GLES20;

import com.example.libimagefilter.filter.base.core.BaseFilter;
import com.example.libimagefilter.filter.gpuimage.TwoInputFilter;
import com.example.libimagefilter.util.GlUtil;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Runs its filters one after another in the order they were added: each draws into a frame
 * buffer that the next one reads. A last pass mixes the result with the group's input by the
 * intensity, and draws where the caller draws.
 */
public class FilterGroupFilter extends BaseFilter {
    private static final String MIX_FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D inputImageTexture2;\n" +
            "uniform float intensity;\n" +
            "void main()\n" +
            "{\n" +
            "    vec4 filtered = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    vec4 original = texture2D(inputImageTexture2, textureCoordinate);\n" +
            "    gl_FragColor = clamp(mix(original, filtered, intensity), 0.0, 1.0);\n" +
            "}";

    private final List<BaseFilter> filters = new ArrayList<BaseFilter>();
    private final MixFilter mixFilter = new MixFilter();
    /** Frame buffer and texture ids, two per filter. */
    private int[] frameBuffers;
    private int frameBufferWidth;
    private int frameBufferHeight;
    private float intensity = 1.0f;

    public FilterGroupFilter() {
        super();
    }

    public FilterGroupFilter(List<? extends BaseFilter> filters) {
        super();
        for (BaseFilter filter : filters) {
            addFilter(filter);
        }
    }

    /** Appends a filter; it runs after the ones added before it. */
    public void addFilter(BaseFilter filter) {
        if (filter != null) {
            filters.add(filter);
        }
    }

    public List<BaseFilter> getFilters() {
        return Collections.unmodifiableList(filters);
    }

    /**
     * How far the result departs from the input: 0 gives the input, 1 the filters' result, and
     * more than 1 pushes each colour further the same way, clamped to the colour range.
     */
    public void setIntensity(float intensity) {
        this.intensity = Math.max(0.0f, intensity);
    }

    public float getIntensity() {
        return intensity;
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        for (BaseFilter filter : filters) {
            filter.ensureInitialized();
        }
        mixFilter.ensureInitialized();
    }

    @Override
    public void setOutputSize(int outputWidth, int outputHeight) {
        super.setOutputSize(outputWidth, outputHeight);
        for (BaseFilter filter : filters) {
            filter.setOutputSize(outputWidth, outputHeight);
        }
        mixFilter.setOutputSize(outputWidth, outputHeight);
    }

    @Override
    public int onDraw(final int textureId, final FloatBuffer cubeBuffer,
                      final FloatBuffer textureBuffer) {
        runPendingTasks();
        if (!isInitialized) {
            return -1;
        }
        if (frameBuffers == null || frameBuffers.length != 2 * filters.size()
                || frameBufferWidth != outputWidth
                || frameBufferHeight != outputHeight) {
            deleteFrameBuffers();
            createFrameBuffers();
            for (BaseFilter filter : filters) {
                filter.ensureInitialized();
                filter.setOutputSize(outputWidth, outputHeight);
            }
        }
        // A group may itself draw into a frame buffer (a group inside a group), so the target
        // that is bound now is where the last pass goes.
        int[] target = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, target, 0);
        int input = textureId;
        for (int i = 0; i < filters.size(); i++) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[2 * i]);
            // The full quad with the vertically flipped coordinates keeps every frame buffer in
            // the input's row order, so the last pass can read both at the caller's coordinates.
            filters.get(i).onDraw(input, vertexBuffer, this.textureBuffer);
            input = frameBuffers[2 * i + 1];
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, target[0]);
        mixFilter.setSecondTexture(textureId);
        mixFilter.setIntensity(intensity);
        return mixFilter.onDraw(input, cubeBuffer, textureBuffer);
    }

    private void createFrameBuffers() {
        frameBuffers = new int[2 * filters.size()];
        frameBufferWidth = outputWidth;
        frameBufferHeight = outputHeight;
        int[] ids = new int[2];
        for (int i = 0; i < filters.size(); i++) {
            GlUtil.createFrameBuffer(Math.max(1, outputWidth), Math.max(1, outputHeight), ids);
            frameBuffers[2 * i] = ids[0];
            frameBuffers[2 * i + 1] = ids[1];
        }
    }

    private void deleteFrameBuffers() {
        if (frameBuffers == null) {
            return;
        }
        for (int i = 0; i < frameBuffers.length; i += 2) {
            GLES20.glDeleteFramebuffers(1, frameBuffers, i);
            GLES20.glDeleteTextures(1, frameBuffers, i + 1);
        }
        frameBuffers = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        deleteFrameBuffers();
        for (BaseFilter filter : filters) {
            filter.destroy();
        }
        mixFilter.destroy();
    }

    /** The last pass: the filtered texture mixed with the group's input. */
    private static class MixFilter extends TwoInputFilter {
        private float intensity = 1.0f;
        private int intensityUniform;

        MixFilter() {
            super(MIX_FRAGMENT_SHADER);
        }

        @Override
        protected void onInitialized() {
            super.onInitialized();
            intensityUniform = GLES20.glGetUniformLocation(getProgram(), "intensity");
        }

        void setIntensity(float intensity) {
            this.intensity = intensity;
        }

        @Override
        protected void onDrawArraysPre() {
            super.onDrawArraysPre();
            GLES20.glUniform1f(intensityUniform, intensity);
        }
    }
}
