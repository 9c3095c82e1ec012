/*
 * Supplies HomeNewPresenter instances for injection. Each get call builds a new presenter with the
 * no-argument constructor and runs the stored members injector on it before returning it, so calls
 * never share an instance.
 */
package com.calravo.taodada.home.mvp;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class HomeNewPresenterFactory implements Factory<HomeNewPresenter> {
    private final MembersInjector<HomeNewPresenter> membersInjector;

    public HomeNewPresenterFactory(MembersInjector<HomeNewPresenter> membersInjector) {
        // The assert checks for null only when assertions are enabled.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
    }

    @Override
    public HomeNewPresenter get() {
        return MembersInjectors.injectMembers(membersInjector, new HomeNewPresenter());
    }

    public static Factory<HomeNewPresenter> create(
            MembersInjector<HomeNewPresenter> membersInjector) {
        return new HomeNewPresenterFactory(membersInjector);
    }
}
