/*
 * Provider that can be filled in later: get reads the current provider in the volatile d, and
 * whenAvailable either runs a handler at once or chains it into c. f installs the real provider
 * once and then runs the whole chain outside the lock.
 */
package com.google.firebase.components;

import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

class t<T> implements Provider<T>, Deferred<T> {
   private static final DeferredHandler<Object> a = provider -> {
   };
   /**
    * d == b marks "not provided yet"; until f replaces it, get returns null.
    */
   private static final Provider<Object> b = l.a;
   private DeferredHandler<T> c;
   private volatile Provider<T> d;

   private t(DeferredHandler<T> handler, Provider<T> provider) {
      this.c = handler;
      this.d = provider;
   }

   static <T> t<T> a() {
      return new t(a, b);
   }

   /**
    * Already resolved: whenAvailable calls handlers immediately, and f throws because d is not b.
    */
   static <T> t<T> e(Provider<T> provider) {
      return new t<>(null, provider);
   }

   @Override
   public T get() {
      return this.d.get();
   }

   void f(Provider<T> provider) {
      if (this.d != b) {
         throw new IllegalStateException("provide() can be called only once.");
      } else {
         DeferredHandler<T> handler;
         synchronized (this) {
            handler = this.c;
            this.c = null;
            this.d = provider;
         }

         // Runs outside the lock; chained handlers run in the order they were registered.
         handler.handle(provider);
      }
   }

   @Override
   public void whenAvailable(DeferredHandler<T> handler) {
      Provider<T> current = this.d;
      Provider<Object> unset = b;
      if (current != unset) {
         handler.handle(current);
      } else {
         Provider<T> resolved = null;
         Provider<T> latest;
         synchronized (this) {
            latest = this.d;
            if (latest != unset) {
               resolved = latest;
            } else {
               // Chain the new handler after the pending ones until a provider is set.
               DeferredHandler<T> previous = this.c;
               // Each wrapper calls the earlier chain first, starting from the no-op handler a.
               this.c = next -> {
                  previous.handle(next);
                  handler.handle(next);
               };
            }
         }

         if (resolved != null) {
            handler.handle(latest);
         }
      }
   }
}
