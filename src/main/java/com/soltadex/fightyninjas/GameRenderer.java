/*
 * Renders the panel's quads in one indexed draw a frame. The constructor sizes direct buffers from
 * panel.drawArray and panel.uvArray and builds a fixed index list. onSurfaceCreated compiles the
 * shader program, uploads the atlas and starts the panel's game thread, and onSurfaceChanged sets
 * a pixel projection. onDrawFrame copies the arrays, which the panel fills, into the buffers and
 * draws them, with three position floats and two texture floats a vertex and four vertices a quad.
 */
package com.soltadex.fightyninjas;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws TwoPlayerPanel's quads from the texture atlas with OpenGL ES 2, and starts the panel's
 * game loop once the surface exists.
 */
public class GameRenderer implements GLSurfaceView.Renderer {
	/**
	 * The index list covers this many quads, so drawArray must hold at least QUADS*12 floats and
	 * uvArray QUADS*8; quads past that are never drawn.
	 */
	private static final int QUADS = 21;

	private static final String VERTEX_SHADER =
			"uniform mat4 uMatrix;" +
			"attribute vec4 aPosition;" +
			"attribute vec2 aTexCoord;" +
			"varying vec2 vTexCoord;" +
			"void main() { gl_Position = uMatrix * aPosition; vTexCoord = aTexCoord; }";
	private static final String FRAGMENT_SHADER =
			"precision mediump float;" +
			"uniform sampler2D uTexture;" +
			"varying vec2 vTexCoord;" +
			"void main() { gl_FragColor = texture2D(uTexture, vTexCoord); }";

	private final TwoPlayerPanel panel;
	private final Context context;
	private final float[] projection = new float[16];
	private final FloatBuffer drawBuffer;
	private final FloatBuffer uvBuffer;
	private final ShortBuffer indexBuffer;
	private int positionHandle;
	private int texCoordHandle;
	private int matrixHandle;

	public GameRenderer(TwoPlayerPanel panel, Context context) {
		this.panel = panel;
		this.context = context;
		// Sized once from the arrays' lengths, so the arrays must not grow: the per-frame put of a
		// longer array overflows the buffer. GL vertex pointers need direct buffers in native byte
		// order.
		drawBuffer = ByteBuffer.allocateDirect(panel.drawArray.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		uvBuffer = ByteBuffer.allocateDirect(panel.uvArray.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		// Each quad's vertices run top-left, bottom-left, bottom-right, top-right: two triangles
		// 0-1-2 and 0-2-3.
		short[] indices = new short[QUADS * 6];
		for (int i = 0; i < QUADS; i++) {
			// Quad 2, for example, takes vertices 8 to 11 and indices 8, 9, 10, 8, 10, 11; 21
			// quads use vertices up to 83, well inside a short.
			short first = (short) (i * 4);
			indices[i * 6] = first;
			indices[i * 6 + 1] = (short) (first + 1);
			indices[i * 6 + 2] = (short) (first + 2);
			indices[i * 6 + 3] = first;
			indices[i * 6 + 4] = (short) (first + 2);
			indices[i * 6 + 5] = (short) (first + 3);
		}
		indexBuffer = ByteBuffer.allocateDirect(indices.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
		// Rewound so the draw call reads from the first index.
		indexBuffer.put(indices).position(0);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		int program = GLES20.glCreateProgram();
		GLES20.glAttachShader(program, loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
		GLES20.glAttachShader(program, loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
		GLES20.glLinkProgram(program);
		// The program stays in use for every later draw; the handles found here feed onDrawFrame.
		GLES20.glUseProgram(program);
		positionHandle = GLES20.glGetAttribLocation(program, "aPosition");
		texCoordHandle = GLES20.glGetAttribLocation(program, "aTexCoord");
		matrixHandle = GLES20.glGetUniformLocation(program, "uMatrix");

		int[] texture = new int[1];
		GLES20.glGenTextures(1, texture, 0);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		// The atlas isn't a power of two in size, which ES 2 allows only with edge clamping.
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Keeps the atlas at its own pixel size instead of scaling it for the screen density.
		options.inScaled = false;
		Bitmap atlas = BitmapFactory.decodeResource(context.getResources(), R.drawable.atlas, options);
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, atlas, 0);
		// texImage2D copies the pixels into GL, so the bitmap's memory can go at once.
		atlas.recycle();
		// The sampler reads texture unit 0, the unit made active above.
		GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTexture"), 0);

		// Bitmaps hold premultiplied alpha.
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

		// The surface is created again after a pause; the panel itself starts any later loop.
		if (panel.gameThread.getState() == Thread.State.NEW) {
			// Starting a Thread twice throws IllegalThreadStateException, hence the NEW check.
			panel.gameThread.start();
		}
	}

	private static int loadShader(int type, String source) {
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);
		return shader;
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		GLES20.glViewport(0, 0, width, height);
		// Pixels with y up from the bottom, as the panel's quads are measured.
		Matrix.orthoM(projection, 0, 0, width, 0, height, -1, 1);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		// Copies what the game thread last wrote; each put leaves the position at the end, so it's
		// rewound before GL reads.
		drawBuffer.put(panel.drawArray).position(0);
		uvBuffer.put(panel.uvArray).position(0);
		GLES20.glUniformMatrix4fv(matrixHandle, 1, false, projection, 0);
		GLES20.glEnableVertexAttribArray(positionHandle);
		GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 0, drawBuffer);
		GLES20.glEnableVertexAttribArray(texCoordHandle);
		GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, uvBuffer);
		// 21 quads times 6 gives 126 indices, two triangles a quad.
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, QUADS * 6, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
	}
}
