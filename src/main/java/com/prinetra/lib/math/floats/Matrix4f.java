/*
 * Holds a 4x4 float matrix in a 16-element column-major array but reads and writes only the six
 * entries of a 2D affine transform. Each private helper right-multiplies the current matrix, so in
 * a chain the last call is the first step applied to a point. The calc methods compose onto
 * whatever the matrix already holds, and leftMul then maps a point through it.
 */
package com.prinetra.lib.math.floats;

public class Matrix4f {
	
	// Column major matrix. I.e. linear vector operation results are written back to argument vector.
	//
	// 0   4   8   12
	// 1   5   9   13
	// 2   6   10  14
	// 3   7   11  15
	
	// matrix structure
	private static final int MATRIX_DIMENSION = 4;
	private static final int MATRIX_ARRAY_SIZE = MATRIX_DIMENSION * MATRIX_DIMENSION;
	private static final int DIAGONAL_INTERVAL = MATRIX_DIMENSION + 1;
	// logical elements idexes
	private static final int XX = 0;
	private static final int XY = 4;
	private static final int DX = 12;
	private static final int YX = 1;
	private static final int YY = 5;
	private static final int DY = 13;
	
	private final float[] mat = new float[MATRIX_ARRAY_SIZE];
	
	public Matrix4f(){
		identity();
	}

	/**
	 * Returns the backing array itself, so writes through it change this matrix.
	 */
	public float[] array() { return mat; }

	public Matrix4f identity(){
		for(int i=0; i<MATRIX_ARRAY_SIZE; ++i){
			mat[i] = 0.0f;
		}
		// Stepping by 5 visits indexes 0, 5, 10 and 15, the diagonal.
		for(int i=0; i<MATRIX_ARRAY_SIZE; i+=DIAGONAL_INTERVAL){
			mat[i] = 1.0f;
		}
		return this;
	}
	
	private final static void mul2d(
			float[] resultMatrix,
			float axx, float axy, float ayx, float ayy, float adx, float ady,
			float bxx, float bxy, float byx, float byy, float bdx, float bdy
			){
		resultMatrix[XX] = axx * bxx + axy * byx;
		resultMatrix[YX] = bxx * ayx + byx * ayy;

		resultMatrix[XY] = axx * bxy + axy * byy;
		resultMatrix[YY] = bxy * ayx + byy * ayy;

		resultMatrix[DX] = axx * bdx + axy * bdy + adx;
		resultMatrix[DY] = ayx * bdx + ayy * bdy + ady;		
	}

	private Matrix4f mul2d(
			float bxx, float bxy, float byx, float byy, float bdx, float bdy
			){
		// Current entries are passed by value before mat is overwritten, so the product can go
		// into the same array without reading half-updated entries.
		mul2d(mat, mat[XX], mat[XY], mat[YX], mat[YY], mat[DX], mat[DY], bxx, bxy, byx, byy, bdx, bdy);
		return this;
	}

	private Matrix4f move2d( float dx, float dy ){
		return mul2d(1.0f, 0.0f, 0.0f, 1.0f, dx, dy);
	}

	private Matrix4f move2d( final Vector2f p, float k ){
		return mul2d(1.0f, 0.0f, 0.0f, 1.0f, p.x * k, p.y * k);
	}

	private Matrix4f scale2d( float kx, float ky ){
		return mul2d(kx, 0.0f, 0.0f, ky, 0.0f, 0.0f);
	}

	public void set(Matrix4f other){
		System.arraycopy( other.mat, 0, this.mat, 0, MATRIX_ARRAY_SIZE );
	}

	public void calcWorldToGL(Rect2f world){
		// A point is shifted by minus the world center, then scaled: with center (10,0) and width
		// 4, x = 12 becomes 2 and then 1, the right edge in GL.
		scale2d(2.0f / world.getWidth(), 2.0f / world.getHeight()).move2d(world.getCenter(), -1.0f);
	}

	public void calcScreenToWorld(int screenWidth, int screenHeight, Rect2f world){
		final float worldWidth = world.getWidth();
		final float worldHeight = world.getHeight();
		// Screen 800x600 onto an 8x6 world centered at the origin: pixel (800,300) shifts to
		// (400,0), scales to (4,0), then gets the center added.
		move2d(world.getCenter(), 1.0f).scale2d(worldWidth / screenWidth, worldHeight / screenHeight).move2d(screenWidth * -0.5f, screenHeight * -0.5f);
	}
	
	public void leftMul(Vector2f p){
		// Treats p as (x, y, 0, 1); the results are held in locals so p.x is not overwritten
		// before y uses it.
		final float x = mat[XX] * p.x + mat[XY] * p.y + mat[DX];
		final float y = mat[YX] * p.x + mat[YY] * p.y + mat[DY];
		p.set(x, y);
	}

}
