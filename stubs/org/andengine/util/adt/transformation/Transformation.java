// Plain stand-in for AndEngine's org.andengine.util.adt.transformation.Transformation: a 2D affine
// transform applied to row vectors, x' = a*x + c*y + tx and y' = b*x + d*y + ty. "post" operations
// happen after the ones already held.
package org.andengine.util.adt.transformation;

public class Transformation {
	private float a = 1;
	private float b;
	private float c;
	private float d = 1;
	private float tx;
	private float ty;

	public Transformation setToIdentity() {
		return this.set(1, 0, 0, 1, 0, 0);
	}

	public Transformation setTo(final Transformation pOther) {
		return this.set(pOther.a, pOther.b, pOther.c, pOther.d, pOther.tx, pOther.ty);
	}

	private Transformation set(final float pA, final float pB, final float pC, final float pD, final float pTX, final float pTY) {
		this.a = pA;
		this.b = pB;
		this.c = pC;
		this.d = pD;
		this.tx = pTX;
		this.ty = pTY;
		return this;
	}

	public Transformation postTranslate(final float pX, final float pY) {
		this.tx += pX;
		this.ty += pY;
		return this;
	}

	public Transformation postScale(final float pScaleX, final float pScaleY) {
		return this.postConcat(pScaleX, 0, 0, pScaleY, 0, 0);
	}

	/** Degrees, clockwise on a screen whose y grows downwards. */
	public Transformation postRotate(final float pDegrees) {
		final double radians = Math.toRadians(pDegrees);
		final float sin = (float) Math.sin(radians);
		final float cos = (float) Math.cos(radians);
		return this.postConcat(cos, sin, -sin, cos, 0, 0);
	}

	/** Degrees: pSkewX shears x along y, pSkewY shears y along x. */
	public Transformation postSkew(final float pSkewX, final float pSkewY) {
		return this.postConcat(1, (float) Math.tan(Math.toRadians(pSkewY)), (float) Math.tan(Math.toRadians(pSkewX)), 1, 0, 0);
	}

	public Transformation postConcat(final Transformation pOther) {
		return this.postConcat(pOther.a, pOther.b, pOther.c, pOther.d, pOther.tx, pOther.ty);
	}

	private Transformation postConcat(final float pA, final float pB, final float pC, final float pD, final float pTX, final float pTY) {
		return this.set(this.a * pA + this.b * pC, this.a * pB + this.b * pD,
				this.c * pA + this.d * pC, this.c * pB + this.d * pD,
				this.tx * pA + this.ty * pC + pTX, this.tx * pB + this.ty * pD + pTY);
	}

	public Transformation invert() {
		final float det = this.a * this.d - this.b * this.c;
		return this.set(this.d / det, -this.b / det, -this.c / det, this.a / det,
				(this.c * this.ty - this.d * this.tx) / det, (this.b * this.tx - this.a * this.ty) / det);
	}

	/** Transforms the array in place, read as x, y pairs. */
	public void transform(final float[] pVertices) {
		for (int i = 0; i + 1 < pVertices.length; i += 2) {
			final float x = pVertices[i];
			final float y = pVertices[i + 1];
			pVertices[i] = this.a * x + this.c * y + this.tx;
			pVertices[i + 1] = this.b * x + this.d * y + this.ty;
		}
	}
}
