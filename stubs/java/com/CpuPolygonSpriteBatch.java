package com;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

/**
 * Stand-in for the studio's batch library: the game's batch. It must be a PolygonSpriteBatch, as
 * Spine meshes are drawn only through one.
 */
public class CpuPolygonSpriteBatch extends PolygonSpriteBatch {
}
