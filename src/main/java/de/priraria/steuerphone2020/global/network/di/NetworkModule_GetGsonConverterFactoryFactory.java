/*
 * Supplies a Retrofit GsonConverterFactory by passing a Gson instance to
 * NetworkModule.getGsonConverterFactory. The Gson is read from its provider on each get(), and a
 * null converter factory raises a NullPointerException.
 */
package de.priraria.steuerphone2020.global.network.di;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.converter.gson.GsonConverterFactory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetworkModule_GetGsonConverterFactoryFactory implements Factory<GsonConverterFactory> {
  private final NetworkModule module;

  private final Provider<Gson> gsonProvider;

  public NetworkModule_GetGsonConverterFactoryFactory(NetworkModule module,
      Provider<Gson> gsonProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public GsonConverterFactory get() {
    // The converter factory is built from whatever Gson the provider returns at this moment; this
    // factory stores no Gson.
    return getGsonConverterFactory(module, gsonProvider.get());
  }

  public static NetworkModule_GetGsonConverterFactoryFactory create(NetworkModule module,
      Provider<Gson> gsonProvider) {
    return new NetworkModule_GetGsonConverterFactoryFactory(module, gsonProvider);
  }

  // Accepts a ready Gson and keeps the same null rule.
  public static GsonConverterFactory getGsonConverterFactory(NetworkModule instance, Gson gson) {
    return Preconditions.checkNotNull(instance.getGsonConverterFactory(gson), "Cannot return null from a non-@Nullable @Provides method");
  }
}
