/*
 * Groups Android permission names as compile-time string constants, nested by category.
 */
package com.melvovik.fengxin;

public final class Manifest {
    public static final class permission {
        /**
         * Platform permission needed to reorder tasks.
         */
        public static final String REORDER_TASKS = "android.permission.REORDER_TASKS";
    }
}
