/*
 * Builds the navigation request that leads from this camera screen along the
 * bsc_action_camera_to_permissions action. The static factory returns a fresh
 * BscActionCameraToPermissions, and the caller may set the optional permission_for value through
 * the fluent setter. The navigation component then reads getActionId() and getArguments(). The
 * value stays in a private map until getArguments copies it into a new Bundle, falling back to 0
 * when it was never set.
 */
package de.priraria.scanner.camera.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;

import de.priraria.scanner.camera.R;

import androidx.navigation.NavDirections;

import java.util.HashMap;

public class Camera1FragmentDirections {
  private Camera1FragmentDirections() {
  }

  @NonNull
  public static BscActionCameraToPermissions bscActionCameraToPermissions() {
    return new BscActionCameraToPermissions();
  }

  public static class BscActionCameraToPermissions implements NavDirections {
    /**
     * Holds only the keys the caller set explicitly, so an unset argument can be told apart from
     * one set to 0.
     */
    private final HashMap arguments = new HashMap();

    private BscActionCameraToPermissions() {
    }

    @SuppressWarnings("unchanged")
    @NonNull
    public BscActionCameraToPermissions setPermissionFor(int permissionFor) {
      this.arguments.put("permission_for", permissionFor);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("permission_for")) {
        int permissionFor = (int) arguments.get("permission_for");
        __result.putInt("permission_for", permissionFor);
      } else {
        // The Bundle always contains the key; without a setter call the destination receives 0.
        __result.putInt("permission_for", 0);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.bsc_action_camera_to_permissions;
    }

    @SuppressWarnings("unchecked")
    public int getPermissionFor() {
      Object permissionFor = arguments.get("permission_for");
      // Returns 0 for an unset argument, matching the default that getArguments writes.
      return permissionFor == null ? 0 : (int) permissionFor;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      BscActionCameraToPermissions that = (BscActionCameraToPermissions) object;
      // An instance whose argument was set to 0 and one that never set it report the same value,
      // yet this check makes them unequal; their hash codes still match, which the equals contract
      // allows.
      if (arguments.containsKey("permission_for") != that.arguments.containsKey("permission_for")) {
        return false;
      }
      if (getPermissionFor() != that.getPermissionFor()) {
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
      // Example: permissionFor 2 gives 31 * 1 + 2 = 33, then 33 * 31 = 1023, and the action id is
      // added to that.
      result = 31 * result + getPermissionFor();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "BscActionCameraToPermissions(actionId=" + getActionId() + "){"
          + "permissionFor=" + getPermissionFor()
          + "}";
    }
  }
}
