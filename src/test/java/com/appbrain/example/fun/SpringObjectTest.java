/*
 * Checks that one SpringObject update from rest at the origin toward goal (10, 0) moves velocity
 * and position 0.8 in x, and that 200 more updates settle it on the goal with velocity near zero.
 */
package com.appbrain.example.fun;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SpringObjectTest {
  @Test
  public void updatePullsTowardTheGoalAndSettlesThere() {
    SpringObject spring = new SpringObject(new Vector(0, 0));
    spring.goal = new Vector(10, 0);

    spring.update();
    assertEquals(0.8f, spring.vel.x, 1e-6);
    assertEquals(0.8f, spring.pos.x, 1e-6);
    assertEquals(0f, spring.pos.y, 0);

    for (int i = 0; i < 200; i++) {
      spring.update();
    }
    assertEquals(10f, spring.pos.x, 1e-3);
    assertEquals(0f, spring.vel.x, 1e-3);
  }
}
