/*
 * Moves a point toward a goal like a damped spring. Each update adds a tenth of the gap to the
 * velocity, keeps 80% of that velocity and then moves by it.
 */
package com.appbrain.example.fun;

public class SpringObject {
  public static final float springStrength = 0.1f;
  public static final float friction = 0.8f;

  public Vector pos;
  public Vector vel;
  public Vector goal;
  private Vector delta;

  public SpringObject(Vector start) {
    delta = new Vector();
    pos = new Vector(start);
    vel = new Vector(0, 0);
    goal = new Vector(start);
  }

  /**
   * With pos 0 and goal 10, delta is 10, scaled to 1, so vel becomes 1 and then 0.8, and pos ends
   * at 0.8.
   */
  public void update() {
    Vector.sub(goal, pos, delta);
    delta.mult(springStrength);
    vel.add(delta);
    vel.mult(friction);
    pos.add(vel);
  }
}
