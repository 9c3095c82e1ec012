/*
 * Provides HomeViewContracts.HomeTabFragmentView on each get call by taking a HomeNewFragment from
 * fragmentProvider and passing it through HomeNewModule.provideHomeNewView, which returns that
 * fragment as is. create only wraps the constructor.
 */
package com.calravo.taodada.home.di.module;

import com.calravo.taodada.home.HomeNewFragment;
import com.calravo.taodada.home.view.HomeViewContracts;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class HomeNewModule_ProvideHomeNewViewFactory implements Factory<HomeViewContracts.HomeTabFragmentView> {
    private final HomeNewModule module;

    private final Provider<HomeNewFragment> fragmentProvider;

    public HomeNewModule_ProvideHomeNewViewFactory(
            HomeNewModule module, Provider<HomeNewFragment> fragmentProvider) {
        // These asserts check for null only when assertions are enabled.
        assert module != null;
        this.module = module;
        assert fragmentProvider != null;
        this.fragmentProvider = fragmentProvider;
    }

    @Override
    public HomeViewContracts.HomeTabFragmentView get() {
        // Because provideHomeNewView returns its argument, this throws only when fragmentProvider
        // yields null. It then throws a NullPointerException with the message below.
        return Preconditions.checkNotNull(
                module.provideHomeNewView(fragmentProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<HomeViewContracts.HomeTabFragmentView> create(
            HomeNewModule module, Provider<HomeNewFragment> fragmentProvider) {
        return new HomeNewModule_ProvideHomeNewViewFactory(module, fragmentProvider);
    }
}
