// Plain stand-in for AndEngine's org.andengine.util.algorithm.collision.ShapeCollisionChecker: tests
// on polygons given as x, y pairs (pVertexCount corners, in order round the outline).
package org.andengine.util.algorithm.collision;

public class ShapeCollisionChecker {
	/** Whether the two outlines cross, or one lies inside the other. */
	public static boolean checkCollision(final float[] pVerticesA, final int pVertexCountA, final float[] pVerticesB, final int pVertexCountB) {
		for (int a = 0; a < pVertexCountA; a++) {
			final int a2 = (a + 1) % pVertexCountA;
			for (int b = 0; b < pVertexCountB; b++) {
				final int b2 = (b + 1) % pVertexCountB;
				if (ShapeCollisionChecker.checkLineCollision(pVerticesA[2 * a], pVerticesA[2 * a + 1], pVerticesA[2 * a2], pVerticesA[2 * a2 + 1],
						pVerticesB[2 * b], pVerticesB[2 * b + 1], pVerticesB[2 * b2], pVerticesB[2 * b2 + 1])) {
					return true;
				}
			}
		}
		return ShapeCollisionChecker.checkContains(pVerticesA, pVertexCountA, pVerticesB[0], pVerticesB[1])
				|| ShapeCollisionChecker.checkContains(pVerticesB, pVertexCountB, pVerticesA[0], pVerticesA[1]);
	}

	/** Whether the point lies inside the outline (even-odd rule). */
	public static boolean checkContains(final float[] pVertices, final int pVertexCount, final float pX, final float pY) {
		boolean inside = false;
		for (int i = 0, j = pVertexCount - 1; i < pVertexCount; j = i++) {
			final float xi = pVertices[2 * i];
			final float yi = pVertices[2 * i + 1];
			final float xj = pVertices[2 * j];
			final float yj = pVertices[2 * j + 1];
			if ((yi > pY) != (yj > pY) && pX < (xj - xi) * (pY - yi) / (yj - yi) + xi) {
				inside = !inside;
			}
		}
		return inside;
	}

	/** Whether segment 1-2 and segment 3-4 touch or cross. */
	private static boolean checkLineCollision(final float pX1, final float pY1, final float pX2, final float pY2,
			final float pX3, final float pY3, final float pX4, final float pY4) {
		final float d1 = ShapeCollisionChecker.cross(pX3, pY3, pX4, pY4, pX1, pY1);
		final float d2 = ShapeCollisionChecker.cross(pX3, pY3, pX4, pY4, pX2, pY2);
		final float d3 = ShapeCollisionChecker.cross(pX1, pY1, pX2, pY2, pX3, pY3);
		final float d4 = ShapeCollisionChecker.cross(pX1, pY1, pX2, pY2, pX4, pY4);
		if (((d1 > 0 && d2 < 0) || (d1 < 0 && d2 > 0)) && ((d3 > 0 && d4 < 0) || (d3 < 0 && d4 > 0))) {
			return true;
		}
		return (d1 == 0 && ShapeCollisionChecker.onSegment(pX3, pY3, pX4, pY4, pX1, pY1))
				|| (d2 == 0 && ShapeCollisionChecker.onSegment(pX3, pY3, pX4, pY4, pX2, pY2))
				|| (d3 == 0 && ShapeCollisionChecker.onSegment(pX1, pY1, pX2, pY2, pX3, pY3))
				|| (d4 == 0 && ShapeCollisionChecker.onSegment(pX1, pY1, pX2, pY2, pX4, pY4));
	}

	private static float cross(final float pAX, final float pAY, final float pBX, final float pBY, final float pX, final float pY) {
		return (pBX - pAX) * (pY - pAY) - (pBY - pAY) * (pX - pAX);
	}

	private static boolean onSegment(final float pAX, final float pAY, final float pBX, final float pBY, final float pX, final float pY) {
		return Math.min(pAX, pBX) <= pX && pX <= Math.max(pAX, pBX) && Math.min(pAY, pBY) <= pY && pY <= Math.max(pAY, pBY);
	}
}
