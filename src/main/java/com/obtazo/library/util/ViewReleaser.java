/*
 * Drops references an Activity or Fragment holds so its views and drawables can be reclaimed.
 * release nulls the object's reference fields by reflection, releasing any ViewGroup field's tree
 * before nulling it. It then walks the fragment's view or the activity window's tree, clearing
 * backgrounds, adapters and image drawables and removing children.
 */
package com.obtazo.library.util;

import android.app.Activity;
import android.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public final class ViewReleaser {

    /*
     * Clears backgrounds, adapters and image drawables of the group and its
     * children, then removes the children.
     */
    private static void releaseViews(ViewGroup viewGroupObject) {
        if (viewGroupObject == null) {
            return;
        }

        // A null background drops the group's reference to its drawable.
        viewGroupObject.setBackgroundDrawable(null);

        // AdapterView throws on removeAllViews, so adapter views are only detached from their
        // adapter and their children are neither walked nor removed.
        if (viewGroupObject instanceof ExpandableListView) {
            ((ExpandableListView) viewGroupObject).setAdapter((ExpandableListAdapter) null);
        } else if (viewGroupObject instanceof AdapterView) {
            ((AdapterView<?>) viewGroupObject).setAdapter(null);
        } else {
            // get the total view count from one layer
            int viewCount = viewGroupObject.getChildCount();
            View viewObject;
            for (int j = 0; j < viewCount; j++) {
                viewObject = viewGroupObject.getChildAt(j);

                // Nested groups go through this same method, which also removes their children;
                // leaf views lose their background and, for images, their drawable.
                if (viewObject instanceof ViewGroup) {
                    // recursive to return the last layer
                    releaseViews((ViewGroup) viewObject);
                } else {
                    viewObject.setBackgroundDrawable(null);
                    if (viewObject instanceof ImageView)
                        ((ImageView) viewObject).setImageDrawable(null);
                }
            }

            // Removal follows the loop so the child count and indices stay valid during the walk.
            viewGroupObject.removeAllViews();
        }
    }

    /*
     * Nulls the object's fields and releases the views of an Activity or Fragment.
     */
    public static void release(Object object) {
        Class<?> clazz = object.getClass();

        // getFields gives public fields including inherited ones, and getDeclaredFields gives this
        // class's own fields of any access, so public fields declared here are visited twice, the
        // second time already null.
        clearFields(clazz.getFields(), object);

        clearFields(clazz.getDeclaredFields(), object);

        // A fragment with no view gives null, which releaseViews ignores.
        if (object instanceof Fragment) {
            releaseViews((ViewGroup) ((Fragment)object).getView());
        } else if (object instanceof Activity) {
            Window window = ((Activity) object).getWindow();
            if (window != null) {
                window.setBackgroundDrawable(null);
                // The decor view is the root of the whole window hierarchy, content included.
                releaseViews((ViewGroup) window.getDecorView());
            }
        }
    }

    /*
     * Nulls every non-primitive, non-final, non-static field, releasing view groups first.
     */
    private static void clearFields(Field[] fields, Object object) {
        for (Field field : fields) {
            try {
                // Primitives hold no references; final and static fields are skipped, statics
                // being shared by the class rather than owned by this object.
                if (field.getType().isPrimitive()) {
                    continue;
                }
                if (Modifier.isFinal(field.getModifiers())) {
                    continue;
                }
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }

                // Lets private and protected fields be read and written.
                field.setAccessible(true);
                // The tree is released through the field's current value first, since it can't be
                // reached from here once the field is nulled.
                if (ViewGroup.class.isAssignableFrom(field.getType())) {
                    releaseViews((ViewGroup) field.get(object));
                }

                field.set(object, null);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }
}
