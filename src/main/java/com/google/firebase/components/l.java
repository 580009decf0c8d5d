/*
 * Singleton Provider whose get always returns null; t compares against this exact instance to
 * detect the not-yet-provided state.
 */
package com.google.firebase.components;

import com.google.firebase.inject.Provider;

public final class l implements Provider {
   public static final l a = new l();

   private l() {
   }

   @Override
   public final Object get() {
      return null;
   }
}
