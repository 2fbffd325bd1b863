/*
 * Wraps one OpenGL ES 2.0 shader program that draws a texture onto a four-vertex triangle strip.
 * The constructor only stores shader sources and fills the direct vertex and texture buffers, so
 * no GL context is needed yet. init or ensureInitialized compiles the program through
 * GlUtil.createProgram and looks up the "position", "inputTextureCoordinate" and
 * "inputImageTexture" locations. Uniform setters make no GL calls; they queue Runnables on
 * runOnDrawTasks, and onDraw runs that queue right after glUseProgram, so the values land on this
 * program on the drawing thread. Subclasses hook in through onInitialized, onDrawArraysPre,
 * onDrawArraysAfter and onDestroy.
 */
package com.example.libimagefilter.filter.base.core;

import android.graphics.PointF;
import android.opengl.GLES20;

import com.example.libimagefilter.util.GlUtil;
import com.example.libimagefilter.util.Rotation;
import com.example.libimagefilter.util.TextureRotationUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedList;

public class BaseFilter {
  /** 接收顶点数据的buffer */
  protected FloatBuffer vertexBuffer;
  /** 接收纹理数据的buffer */
  protected FloatBuffer textureBuffer;

  /** Vertex shader */
  private final String vertexShader;
  /** fragment shader */
  private final String fragmentShader;

  /**
   * FIFO queue of pending GL work; runOnDraw and runPendingTasks both lock this list, so setters
   * may be called from any thread, but they block while a draw is draining it.
   */
  private final LinkedList<Runnable> runOnDrawTasks = new LinkedList<Runnable>();

  /**
   * Handle returned by GlUtil.createProgram; 0 until initProgram runs, and it keeps its old value
   * after destroy.
   */
  protected int programHandle;

  /**
   * Set true only at the end of initProgram and false in destroy; onDraw returns -1 while it is
   * false.
   */
  protected boolean isInitialized;

  protected int frameWidth;
  protected int frameHeight;
  /**
   * Stored by setOutputSize and read back through getOutputWidth and getOutputHeight.
   */
  protected int outputWidth;
  protected int outputHeight;
  /**
   * Filled in initProgram; GL returns -1 for any of these names the shader does not actively use.
   */
  protected int textureCoordAttribute;
  protected int positionAttribute;
  protected int inputTextureUniform;

  public BaseFilter() {
    // The default pair passes the position through unchanged and samples inputImageTexture at the
    // interpolated coordinate, so it draws the input texture as is.
    this("attribute vec4 position;\n" +
                    "attribute vec4 inputTextureCoordinate;\n" +
                    " \n" +
                    "varying vec2 textureCoordinate;\n" +
                    " \n" +
                    "void main()\n" +
                    "{\n" +
                    "    gl_Position = position;\n" +
                    "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                    "}",
            "varying highp vec2 textureCoordinate;\n" +
                    " \n" +
                    "uniform sampler2D inputImageTexture;\n" +
                    " \n" +
                    "void main()\n" +
                    "{\n" +
                    "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                    "}");
  }

  /**
   * Only stores sources and builds buffers; it makes no GL call, so it can run before a context
   * exists.
   */
  public BaseFilter(final String vertexShader, final String fragmentShader) {
    this.vertexShader = vertexShader;
    this.fragmentShader = fragmentShader;

    // Four bytes per float in a direct, native-order buffer that GL can read; onDraw reads 4
    // vertices of 2 floats, 8 floats in all.
    vertexBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.CUBE.length * 4)
            .order(ByteOrder.nativeOrder())
            .asFloatBuffer();
    // put leaves the position at the end, so it is reset to 0 for readers.
    vertexBuffer.put(TextureRotationUtil.CUBE).position(0);

    // Sized from TEXTURE_NO_ROTATION but filled from getRotation; put throws
    // BufferOverflowException if that array is longer.
    textureBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE_NO_ROTATION.length * 4)
            .order(ByteOrder.nativeOrder())
            .asFloatBuffer();
    textureBuffer
            .put(TextureRotationUtil.getRotation(Rotation.NORMAL, false, true)).position(0);
  }

  /**
   * Clears the flag before deleting, so a later ensureInitialized builds a fresh program; the
   * subclass onDestroy runs last.
   */
  public final void destroy() {
    isInitialized = false;
    GLES20.glDeleteProgram(programHandle);
    onDestroy();
  }

  public void setFrameSize(int width, int height) {
    this.frameWidth = width;
    this.frameHeight = height;
  }

  public int getOutputWidth() {
    return outputWidth;
  }

  public int getProgram() {
    return programHandle;
  }

  /**
   * 初始化GL
   */
  public void ensureInitialized() {
    if (!isInitialized) {
      init();
    }
  }

  /**
   * Unlike ensureInitialized, this compiles unconditionally, then calls onInitialized once the
   * program handle exists.
   */
  public void init() {
    initProgram();
    onInitialized();
  }

  public boolean isInitialized() {
    return isInitialized;
  }

  /**
   * 初始化shader程序
   */
  protected void initProgram() {
    //创建一个OpenGL ES程序
    programHandle = GlUtil.createProgram(vertexShader, fragmentShader);
    // These names must match the shader's declarations for custom shaders to receive data.
    positionAttribute = GLES20.glGetAttribLocation(programHandle, "position");
    inputTextureUniform = GLES20.glGetUniformLocation(programHandle, "inputImageTexture");
    textureCoordAttribute = GLES20.glGetAttribLocation(programHandle, "inputTextureCoordinate");
    isInitialized = true;
  }

  protected void onDestroy() {
  }

  /**
   * Drains the queue until it is empty, so a task queued by a running task also runs in the same
   * pass.
   */
  protected void runPendingTasks() {
    synchronized (runOnDrawTasks) {
      while (!runOnDrawTasks.isEmpty()) {
        runOnDrawTasks.removeFirst()
                .run();
      }
    }
  }

  /**
   * 子类重写该方法完成绘制之前的一些工作
   */
  protected void onDrawArraysPre() {
  }

  /**
   * 子类重写该方法完成绘制之后的一些工作
   */
  protected void onDrawArraysAfter() {
  }
  /**
   * Called after initProgram, when programHandle is valid for subclass location lookups.
   */
  protected void onInitialized() {
  }

  /**
   * 执行绘制工作
   *
   * @param textureId 纹理Id
   * @param cubeBuffer 着色器坐标
   * @param textureBuffer 纹理坐标
   * @return 未初始化时返回-1，否则返回1
   */
  public int onDraw(final int textureId, final FloatBuffer cubeBuffer,
                    final FloatBuffer textureBuffer) {
    // The program is made current before pending tasks run so that their glUniform calls target
    // it. The tasks also run before the initialization check, so they execute even on a call that
    // then returns -1.
    GLES20.glUseProgram(programHandle);
    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
    runPendingTasks();
    if (!isInitialized) {
      return -1;
    }

    // onDraw uses the cubeBuffer and textureBuffer parameters, not the buffers built in the
    // constructor; the textureBuffer parameter hides the field of the same name.
    cubeBuffer.position(0);
    // Two floats per vertex with stride 0, so the data is tightly packed.
    GLES20.glVertexAttribPointer(positionAttribute, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
    GLES20.glEnableVertexAttribArray(positionAttribute);
    textureBuffer.position(0);
    GLES20.glVertexAttribPointer(textureCoordAttribute, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
    GLES20.glEnableVertexAttribArray(textureCoordAttribute);
    // A textureId of -1 skips binding and leaves unit 0 as it was.
    if (textureId != -1) {
      GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
      // Sampler unit 0 matches the GL_TEXTURE0 activated above.
      GLES20.glUniform1i(inputTextureUniform, 0);
    }

    onDrawArraysPre();
    // Four vertices as a strip make two triangles covering the quad.
    GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    GLES20.glDisableVertexAttribArray(positionAttribute);
    GLES20.glDisableVertexAttribArray(textureCoordAttribute);
    onDrawArraysAfter();
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

    return 1;
  }


  /**
   * The value is captured when queued and written on the next draw; for one location, the last
   * queued write wins.
   */
  protected void setInteger(final int location, final int intValue) {
    runOnDraw(new Runnable() {

      @Override
      public void run() {
        ensureInitialized();
        GLES20.glUniform1i(location, intValue);
      }
    });
  }

  public void setFloat(final int location, final float floatValue) {
    runOnDraw(new Runnable() {

      @Override
      public void run() {
        ensureInitialized();
        GLES20.glUniform1f(location, floatValue);
      }
    });
  }

  protected void setFloatVec2(final int location, final float[] arrayValue) {
    runOnDraw(new Runnable() {

      @Override
      public void run() {
        ensureInitialized();
        // A count of 1 reads the first two floats, taken from the array when the task runs rather
        // than when it was queued.
        GLES20.glUniform2fv(location, 1, FloatBuffer.wrap(arrayValue));
      }
    });
  }

  protected void setFloatVec3(final int location, final float[] arrayValue) {
    runOnDraw(new Runnable() {

      @Override
      public void run() {
        ensureInitialized();
        GLES20.glUniform3fv(location, 1, FloatBuffer.wrap(arrayValue));
      }
    });
  }

  protected void setFloatVec4(final int location, final float[] arrayValue) {
    runOnDraw(new Runnable() {

      @Override
      public void run() {
        ensureInitialized();
        GLES20.glUniform4fv(location, 1, FloatBuffer.wrap(arrayValue));
      }
    });
  }

  protected void setUniformMatrix3f(final int location, final float[] matrix) {
    runOnDraw(new Runnable() {

      @Override
      public void run() {
        ensureInitialized();
        // Transpose must be false in ES 2.0, so the nine floats from offset 0 are column-major.
        GLES20.glUniformMatrix3fv(location, 1, false, matrix, 0);
      }
    });
  }

  protected void setUniformMatrix4f(final int location, final float[] matrix) {
    runOnDraw(new Runnable() {

      @Override
      public void run() {
        ensureInitialized();
        // Sixteen column-major floats from offset 0.
        GLES20.glUniformMatrix4fv(location, 1, false, matrix, 0);
      }
    });
  }

  public void setOutputSize(int outputWidth, int outputHeight) {
    this.outputWidth = outputWidth;
    this.outputHeight = outputHeight;
  }

  public int getOutputHeight() {
    return outputHeight;
  }

  protected void setPoint(final int location, final PointF point) {
    runOnDraw(new Runnable() {

      @Override
      public void run() {
        ensureInitialized();
        // The point's x and y are read when the task runs, not when setPoint is called.
        float[] vec2 = new float[2];
        vec2[0] = point.x;
        vec2[1] = point.y;
        GLES20.glUniform2fv(location, 1, vec2, 0);
      }
    });
  }

  /**
   * Appends to the tail, so tasks run in the order they were queued.
   */
  protected void runOnDraw(final Runnable runnable) {
    synchronized (runOnDrawTasks) {
      runOnDrawTasks.addLast(runnable);
    }
  }
}
