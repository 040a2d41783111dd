/*
 * Exposes the app's custom permission name as a compile-time string constant.
 */
package ch.mi_app.liestal;

public final class Manifest {
  public final static class permission {
    public final static String C2D_MESSAGE = "ch.mi_app.liestal.permission.C2D_MESSAGE";
  }
}
