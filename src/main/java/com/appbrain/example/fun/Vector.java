/*
 * Mutable 2D float vector: sub writes into a vector the caller passes, while mult and add change
 * the receiver itself.
 */
package com.appbrain.example.fun;

/**
 * A 2D vector of floats whose operations change it in place.
 */
public class Vector {
  public float x;
  public float y;

  public Vector() {
  }

  public Vector(Vector v) {
    this(v.x, v.y);
  }

  public Vector(float x, float y) {
    this.x = x;
    this.y = y;
  }

  /** Writes a - b into out. */
  public static void sub(Vector a, Vector b, Vector out) {
    // out may be a or b itself, since each component is read before it is written.
    out.x = a.x - b.x;
    out.y = a.y - b.y;
  }

  public void mult(float f) {
    x *= f;
    y *= f;
  }

  public void add(Vector v) {
    x += v.x;
    y += v.y;
  }
}
