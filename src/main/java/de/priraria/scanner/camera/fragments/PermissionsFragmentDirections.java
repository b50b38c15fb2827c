/*
 * Builds the two navigation requests that leave the permissions screen, one toward the CameraX
 * destination and one toward the Camera1 destination. Both classes work the same way. A factory
 * call creates an empty instance, setPermissionsFor may store an integer under permissions_for,
 * and the navigation component reads the fixed action id and the Bundle from getArguments, which
 * falls back to 0. The key here is permissions_for, with an s, unlike the permission_for key used
 * by the camera screens' actions.
 */
package de.priraria.scanner.camera.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;

import de.priraria.scanner.camera.R;

import androidx.navigation.NavDirections;

import java.util.HashMap;

public class PermissionsFragmentDirections {
  private PermissionsFragmentDirections() {
  }

  @NonNull
  public static BscActionPermissionsToCameraX bscActionPermissionsToCameraX() {
    // Each call returns a new instance with no argument set; nothing is shared between calls.
    return new BscActionPermissionsToCameraX();
  }

  @NonNull
  public static BscActionPermissionsToCameraOne bscActionPermissionsToCameraOne() {
    return new BscActionPermissionsToCameraOne();
  }

  public static class BscActionPermissionsToCameraX implements NavDirections {
    /**
     * Keeps only explicitly set arguments; an empty map means setPermissionsFor was never called.
     */
    private final HashMap arguments = new HashMap();

    private BscActionPermissionsToCameraX() {
    }

    @SuppressWarnings("unchanged")
    @NonNull
    public BscActionPermissionsToCameraX setPermissionsFor(int permissionsFor) {
      // A later call replaces the earlier value under the same key, and the builder itself is
      // returned for chaining.
      this.arguments.put("permissions_for", permissionsFor);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("permissions_for")) {
        int permissionsFor = (int) arguments.get("permissions_for");
        __result.putInt("permissions_for", permissionsFor);
      } else {
        // The destination always finds the key; an unset argument is sent as 0.
        __result.putInt("permissions_for", 0);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // This id is the only difference in how the two action classes navigate; their arguments are
      // built the same way.
      return R.id.bsc_action_permissions_to_camera_x;
    }

    @SuppressWarnings("unchecked")
    public int getPermissionsFor() {
      return (int) arguments.get("permissions_for");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      BscActionPermissionsToCameraX that = (BscActionPermissionsToCameraX) object;
      // Set and unset arguments never compare equal, whatever value is stored.
      if (arguments.containsKey("permissions_for") != that.arguments.containsKey("permissions_for")) {
        return false;
      }
      if (getPermissionsFor() != that.getPermissionsFor()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Combines the argument and the action id with the multiplier 31; for example,
      // permissionsFor 1 gives (31 + 1) * 31 = 992, and the action id is added to that.
      result = 31 * result + getPermissionsFor();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "BscActionPermissionsToCameraX(actionId=" + getActionId() + "){"
          + "permissionsFor=" + getPermissionsFor()
          + "}";
    }
  }

  public static class BscActionPermissionsToCameraOne implements NavDirections {
    private final HashMap arguments = new HashMap();

    private BscActionPermissionsToCameraOne() {
    }

    @SuppressWarnings("unchanged")
    @NonNull
    public BscActionPermissionsToCameraOne setPermissionsFor(int permissionsFor) {
      // Same fluent storage as the CameraX action; each instance keeps values in its own map.
      this.arguments.put("permissions_for", permissionsFor);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("permissions_for")) {
        int permissionsFor = (int) arguments.get("permissions_for");
        __result.putInt("permissions_for", permissionsFor);
      } else {
        // As in the CameraX action, the Bundle falls back to 0 when no value was set.
        __result.putInt("permissions_for", 0);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // Fixed per class, so the getClass check in equals already guarantees matching action ids.
      return R.id.bsc_action_permissions_to_camera_one;
    }

    @SuppressWarnings("unchecked")
    public int getPermissionsFor() {
      return (int) arguments.get("permissions_for");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      BscActionPermissionsToCameraOne that = (BscActionPermissionsToCameraOne) object;
      // Equal instances must agree on both the presence and the value of permissions_for.
      if (arguments.containsKey("permissions_for") != that.arguments.containsKey("permissions_for")) {
        return false;
      }
      if (getPermissionsFor() != that.getPermissionsFor()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Equal instances produce equal hashes because the same two values feed equals and hashCode.
      result = 31 * result + getPermissionsFor();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "BscActionPermissionsToCameraOne(actionId=" + getActionId() + "){"
          + "permissionsFor=" + getPermissionsFor()
          + "}";
    }
  }
}
