/*
 * Builds the app-wide Dagger object graph and sends each injection request from an activity,
 * support fragment or service to a subcomponent chosen by that object's class. Callers get a
 * Builder from builder(), seed it with the AppApplication and build it; the constructor then runs
 * initialize once to wire every provider. Three providers wrapped in DoubleCheck (the Context, the
 * RetrofitFactory and the PreferenceStore) are computed once per component and shared with every
 * subcomponent through AppComponent.this. Each screen's builder provider is registered in a
 * class-keyed map read by a DispatchingAndroidInjector, which seeds a fresh builder with the
 * instance, builds it and calls inject. Each subcomponent's initialize chains the same steps: the
 * seeded instance, then a view provider from its module, then the model, then the presenter, and
 * finally the members injector that fills the screen's fields.
 */
package com.calravo.taodada.di;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.priletor.core.preference.PreferenceStore;
import com.priletor.core.network.retrofit.RetrofitFactory;
import com.priletor.microshop.productdetail.activity.di.component.ProductDetailActivitySubcomponent;
import com.priletor.microshop.productdetail.activity.di.component.QrPromoteActivitySubcomponent;
import com.priletor.microshop.productdetail.activity.di.module.ProductDetailModule;
import com.priletor.microshop.productdetail.activity.di.module.ProvideProductDetailViewFactory;
import com.priletor.microshop.productdetail.activity.di.module.ProvideQrPromoteViewFactory;
import com.priletor.microshop.productdetail.activity.di.module.QrPromoteModule;
import com.priletor.microshop.productdetail.activity.model.ProductDetailModel;
import com.priletor.microshop.productdetail.activity.model.ProductDetailModelFactory;
import com.priletor.microshop.productdetail.activity.model.ProductDetailModelMembersInjector;
import com.priletor.microshop.productdetail.activity.model.QrDataModel;
import com.priletor.microshop.productdetail.activity.model.QrDataModelFactory;
import com.priletor.microshop.productdetail.activity.model.QrDataModelMembersInjector;
import com.priletor.microshop.productdetail.activity.presenter.QrPresenterFactory;
import com.priletor.microshop.productdetail.activity.presenter.QrPromoteContract.QrPromoteView;
import com.priletor.microshop.productdetail.activity.presenter.QrPromotePresenter;
import com.priletor.microshop.productdetail.activity.presenter.QrPromotePresenter_MembersInjector;
import com.priletor.microshop.productdetail.activity.view.ProductDetailActivity;
import com.priletor.microshop.productdetail.activity.view.ProductDetailActivity_MembersInjector;
import com.priletor.microshop.productdetail.activity.view.ProductDetailContract.ProductDetailView;
import com.priletor.microshop.productdetail.activity.view.QrPromoteActivity;
import com.priletor.microshop.productdetail.activity.view.QrPromoteActivity_MembersInjector;
import com.priletor.microshop.productdetail.fragment.di.component.GoodsDetailFragmentSubcomponent;
import com.priletor.microshop.productdetail.fragment.di.component.MaterialFragmentSubcomponent;
import com.priletor.microshop.productdetail.fragment.di.component.ProductCommentFragmentSubcomponent;
import com.priletor.microshop.productdetail.fragment.di.module.GoodsDetailModule;
import com.priletor.microshop.productdetail.fragment.provider.GoodsDetailPresenterFactory;
import com.priletor.microshop.productdetail.fragment.di.module.MaterialFragmentModule;
import com.priletor.microshop.productdetail.fragment.di.module.ProductCommentModule;
import com.priletor.microshop.productdetail.fragment.provider.ProductCommentPresenterFactory;
import com.priletor.microshop.productdetail.fragment.model.CouponModel;
import com.priletor.microshop.productdetail.fragment.model.CouponModelFactory;
import com.priletor.microshop.productdetail.fragment.model.CouponModelMembersInjector;
import com.priletor.microshop.productdetail.fragment.model.comment.ProductCommentModel;
import com.priletor.microshop.productdetail.fragment.model.comment.ProductCommentModelFactory;
import com.priletor.microshop.productdetail.fragment.model.comment.ProductCommentModelMembersInjector;
import com.priletor.microshop.productdetail.fragment.model.material.MaterialModel;
import com.priletor.microshop.productdetail.fragment.model.material.MaterialModelFactory;
import com.priletor.microshop.productdetail.fragment.model.material.MaterialModelMembersInjector;
import com.priletor.microshop.productdetail.fragment.presenter.ProductDetailPresenter;
import com.priletor.microshop.productdetail.fragment.presenter.ProductDetailPresenterFactory;
import com.priletor.microshop.productdetail.fragment.presenter.ProductDetailPresenterMembersInjector;
import com.priletor.microshop.productdetail.fragment.presenter.comment.CommentContract.CommentView;
import com.priletor.microshop.productdetail.fragment.presenter.comment.CommentPresenter;
import com.priletor.microshop.productdetail.fragment.presenter.comment.CommentPresenterFactory;
import com.priletor.microshop.productdetail.fragment.presenter.comment.CommentPresenterMembersInjector;
import com.priletor.microshop.productdetail.fragment.presenter.material.MaterialContract;
import com.priletor.microshop.productdetail.fragment.presenter.material.MaterialPresenter;
import com.priletor.microshop.productdetail.fragment.presenter.material.MaterialPresenterFactory;
import com.priletor.microshop.productdetail.fragment.presenter.material.MaterialPresenterMembersInjector;
import com.priletor.microshop.productdetail.fragment.view.ProductDetailContract.ProductDetailPresenterView;
import com.priletor.microshop.productdetail.fragment.view.GoodsDetailFragment;
import com.priletor.microshop.productdetail.fragment.view.GoodsDetailFragmentMembersInjector;
import com.priletor.microshop.productdetail.fragment.view.MaterialFragmentNew;
import com.priletor.microshop.productdetail.fragment.view.MaterialFragmentNewMembersInjector;
import com.priletor.microshop.productdetail.fragment.view.ProductCommentFragment;
import com.priletor.microshop.productdetail.fragment.view.ProductCommentFragmentMembersInjector;
import com.priletor.microshop.sku.di.component.SkuContainerActivitySubcomponent;
import com.priletor.microshop.sku.di.component.SkuFragmentSubcomponent;
import com.priletor.microshop.sku.di.module.SkuContainerViewModule;
import com.priletor.microshop.sku.injection.SkuContainerViewModule_ProvideViewFactory;
import com.priletor.microshop.sku.di.module.SkuFragmentModule;
import com.priletor.microshop.sku.mvp.SkuCartPresenter;
import com.priletor.microshop.sku.mvp.SkuCartPresenter_Factory;
import com.priletor.microshop.sku.mvp.SkuCartPresenter_MembersInjector;
import com.priletor.microshop.sku.mvp.SkuModel;
import com.priletor.microshop.sku.mvp.SkuModel_MembersInjector;
import com.priletor.microshop.sku.injection2.SkuActivity;
import com.priletor.microshop.sku.injection2.SkuActivityFactory;
import com.priletor.microshop.sku.injection2.SkuActivityMembersInjector;
import com.priletor.microshop.sku.injection2.SkuPresenter;
import com.priletor.microshop.sku.injection2.SkuPresenterFactory;
import com.priletor.microshop.sku.injection2.SkuPresenterMembersInjector;
import com.priletor.microshop.sku.view.SkuContainerActivity;
import com.priletor.microshop.sku.view.SkuContainerActivity_MembersInjector;
import com.priletor.microshop.sku.view.activity.SkuActivityView;
import com.priletor.microshop.sku.view.SkuContract.SkuPresenterView;
import com.priletor.microshop.sku.view.SkuFragment;
import com.priletor.microshop.sku.view.SkuFragment_MembersInjector;
import com.calravo.taodada.AppApplication;
import com.calravo.taodada.AppApplicationMembersInjector;
import com.calravo.taodada.MainFragment;
import com.calravo.taodada.MainFragmentFactory;
import com.calravo.taodada.MainFragmentMembersInjector;
import com.calravo.taodada.account.activity.LoginActivity;
import com.calravo.taodada.account.activity.LoginActivity_MembersInjector;
import com.calravo.taodada.account.di.component.LoginActivityInjector;
import com.calravo.taodada.account.di.module.LoginModule;
import com.calravo.taodada.account.di.module.LoginModule_ProvideViewFactory;
import com.calravo.taodada.account.contact.ContactUploader;
import com.calravo.taodada.account.contact.ContactUploaderFactory;
import com.calravo.taodada.account.contact.ContactUploaderMembersInjector;
import com.calravo.taodada.account.login.LoginPresenter;
import com.calravo.taodada.account.login.LoginPresenterFactory;
import com.calravo.taodada.account.login.LoginPresenterMembersInjector;
import com.calravo.taodada.account.login.LoginView;
import com.calravo.taodada.ad.AdActivity;
import com.calravo.taodada.ad.AdActivity_MembersInjector;
import com.calravo.taodada.ad.AdContract.AdView;
import com.calravo.taodada.ad.subcomponent.AdActivitySubcomponent;
import com.calravo.taodada.ad.module.AdActivityModule;
import com.calravo.taodada.ad.module.AdActivityModule_ProvideAdViewFactory;
import com.calravo.taodada.ad.presenter.AdPresenter;
import com.calravo.taodada.ad.presenter.AdPresenter_Factory;
import com.calravo.taodada.ad.presenter.AdPresenter_MembersInjector;
import com.calravo.taodada.business.async.AsyncServerInfoService;
import com.calravo.taodada.business.async.AsyncServerInfoService_MembersInjector;
import com.calravo.taodada.business.async.injection.AsyncServerInfoServiceSubcomponent;
import com.calravo.taodada.di.appmodule.AppModule;
import com.calravo.taodada.di.appmodule.AppModule_ProvideContextFactory;
import com.calravo.taodada.di.appmodule.AppModule_ProvideCoreApiFactory;
import com.calravo.taodada.di.appmodule.AppModule_ProvideRetrofitFactory;
import com.calravo.taodada.home.HomeFragment;
import com.calravo.taodada.home.HomeFragmentMembersInjector;
import com.calravo.taodada.home.HomeNewFragment;
import com.calravo.taodada.home.di.subcomponent.HomeFragmentSubcomponent;
import com.calravo.taodada.home.di.subcomponent.HomeNewFragmentSubcomponent;
import com.calravo.taodada.home.di.module.HomeModule;
import com.calravo.taodada.home.di.module.HomeModule_ProvideHomeViewFactory;
import com.calravo.taodada.home.di.module.HomeNewModule;
import com.calravo.taodada.home.di.module.HomeNewModule_ProvideHomeNewViewFactory;
import com.calravo.taodada.home.model.HomeBlankModel;
import com.calravo.taodada.home.model.HomeBlankModelFactory;
import com.calravo.taodada.home.model.HomeBlankModelMembersInjector;
import com.calravo.taodada.home.model.HomeTabModel;
import com.calravo.taodada.home.model.HomeTabModelFactory;
import com.calravo.taodada.home.model.HomeTabModelMembersInjector;
import com.calravo.taodada.home.mvp.HomeFragmentPresenter;
import com.calravo.taodada.home.mvp.HomeFragmentPresenterFactory;
import com.calravo.taodada.home.mvp.HomeFragmentPresenterMembersInjector;
import com.calravo.taodada.home.mvp.HomeNewPresenter;
import com.calravo.taodada.home.mvp.HomeNewPresenterFactory;
import com.calravo.taodada.home.mvp.HomeNewPresenterMembersInjector;
import com.calravo.taodada.home.view.HomeViewContracts.HomeTabFragmentView;
import com.calravo.taodada.home.view.HomeContract.HomeTabListView;
import com.calravo.taodada.im.messagecenter.activity.di.component.MessageCenterActivitySubcomponent;
import com.calravo.taodada.im.messagecenter.activity.di.module.MessageCenterActivityModule;
import com.calravo.taodada.im.messagecenter.activity.di.module.MessageCenterActivityModule_ProvideViewFactory;
import com.calravo.taodada.im.messagecenter.activity.model.MessageCenterModel;
import com.calravo.taodada.im.messagecenter.activity.model.MessageCenterModelFactory;
import com.calravo.taodada.im.messagecenter.activity.model.MessageCenterModelMembersInjector;
import com.calravo.taodada.im.messagecenter.activity.presenter.MessageCenterActivityPresenter;
import com.calravo.taodada.im.messagecenter.activity.presenter.MessageCenterActivityPresenterFactory;
import com.calravo.taodada.im.messagecenter.activity.presenter.MessageCenterActivityPresenterMembersInjector;
import com.calravo.taodada.im.messagecenter.activity.view.MessageCenterActivity;
import com.calravo.taodada.im.messagecenter.activity.view.MessageCenterActivityView;
import com.calravo.taodada.im.messagecenter.activity.view.MessageCenterActivity_MembersInjector;
import com.calravo.taodada.im.messagecenter.fragment.di.component.MessageCenterFragmentSubcomponent;
import com.calravo.taodada.im.messagecenter.fragment.di.module.MessageCenterFragmentModule;
import com.calravo.taodada.im.messagecenter.fragment.di.module.MessageCenterFragmentModule_ProvideViewFactory;
import com.calravo.taodada.im.messagecenter.fragment.model.MessageCenterFragmentModel;
import com.calravo.taodada.im.messagecenter.fragment.model.MessageCenterFragmentModelFactory;
import com.calravo.taodada.im.messagecenter.fragment.model.MessageCenterFragmentModelMembersInjector;
import com.calravo.taodada.im.messagecenter.fragment.presenter.MessageCenterPresenter;
import com.calravo.taodada.im.messagecenter.fragment.presenter.MessageCenterPresenterFactory;
import com.calravo.taodada.im.messagecenter.fragment.presenter.MessageCenterPresenterMembersInjector;
import com.calravo.taodada.im.messagecenter.fragment.view.MessageCenterFragment;
import com.calravo.taodada.im.messagecenter.fragment.view.MessageCenterFragment_MembersInjector;
import com.calravo.taodada.im.messagecenter.fragment.view.MessageCenterView;
import com.calravo.taodada.main.MainActivity;
import com.calravo.taodada.main.MainActivity_MembersInjector;
import com.calravo.taodada.main.di.subcomponent.MainActivitySubcomponent;
import com.calravo.taodada.main.di.module.ActivityModule;
import com.calravo.taodada.main.di.module.ActivityModule_ProvideActivityFactory;
import com.calravo.taodada.main.presenter.BlankPresenter;
import com.calravo.taodada.main.presenter.BlankPresenter_Factory;
import com.calravo.taodada.main.presenter.BlankPresenter_MembersInjector;
import com.calravo.taodada.main.presenter.CartNumPresenter;
import com.calravo.taodada.main.presenter.CartNumPresenter_Factory;
import com.calravo.taodada.main.presenter.CartNumPresenter_MembersInjector;
import com.calravo.taodada.main.tab.MainPresenter;
import com.calravo.taodada.main.tab.MainPresenterFactory;
import com.calravo.taodada.main.tab.MainPresenterMembersInjector;
import com.calravo.taodada.main.tab.MainView;
import com.calravo.taodada.networkdiagnose.ModelMembersInjector;
import com.calravo.taodada.networkdiagnose.NetworkDiagnoseActivity;
import com.calravo.taodada.networkdiagnose.NetworkDiagnoseActivity_MembersInjector;
import com.calravo.taodada.networkdiagnose.NetworkDiagnoseModel;
import com.calravo.taodada.networkdiagnose.NetworkDiagnoseModelFactory;
import com.calravo.taodada.networkdiagnose.NetworkDiagnosePresenter;
import com.calravo.taodada.networkdiagnose.NetworkDiagnoseView;
import com.calravo.taodada.networkdiagnose.PresenterFactory;
import com.calravo.taodada.networkdiagnose.PresenterMembersInjector;
import com.calravo.taodada.networkdiagnose.subcomponent.NetworkDiagnoseActivitySubcomponent;
import com.calravo.taodada.networkdiagnose.module.NetworkDiagnoseModule;
import com.calravo.taodada.networkdiagnose.module.ProvideViewFactory;
import com.calravo.taodada.splash.SplashActivity;
import com.calravo.taodada.splash.SplashActivity_MembersInjector;
import com.calravo.taodada.splash.contract.SplashView;
import com.calravo.taodada.splash.SplashModel;
import com.calravo.taodada.splash.SplashModelFactory;
import com.calravo.taodada.splash.SplashModelMembersInjector;
import com.calravo.taodada.splash.SplashPresenter;
import com.calravo.taodada.splash.SplashPresenter_MembersInjector;
import com.calravo.taodada.splash.SplashPresenter_Factory;
import com.calravo.taodada.splash.helper.component.SplashActivitySubcomponent;
import com.calravo.taodada.splash.helper.module.SplashModule;
import com.calravo.taodada.splash.helper.module.SplashModule_ProvideViewFactory;
import com.calravo.taodada.webview.activity.WebViewActivity;
import com.calravo.taodada.webview.activity.WebViewActivity_MembersInjector;
import com.calravo.taodada.webview.activity.WebViewContract.WebViewView;
import com.calravo.taodada.webview.activity.di.component.WebViewActivitySubcomponent;
import com.calravo.taodada.webview.activity.di.module.WebViewActivityModule;
import com.calravo.taodada.webview.activity.di.module.WebViewActivityModule_ProvideViewFactory;
import com.calravo.taodada.webview.activity.model.WebViewModel;
import com.calravo.taodada.webview.activity.model.WebViewModelFactory;
import com.calravo.taodada.webview.activity.model.WebViewModelMembersInjector;
import com.calravo.taodada.webview.activity.presenter.WebViewPresenter;
import com.calravo.taodada.webview.activity.presenter.WebViewPresenterFactory;
import com.calravo.taodada.webview.activity.presenter.WebViewPresenterMembersInjector;

import dagger.MembersInjector;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

/**
 * Application-wide component: injects the application and hands out the per-screen and
 * per-service subcomponents through the dispatching injectors.
 */
public final class AppComponent implements ApplicationInjector {
  /**
   * Yields the seeded AppApplication every time; the context provider is built from it, so it has
   * to be assigned first in initialize.
   */
  private Provider<AppApplication> applicationProvider;

  /**
   * Wrapped in DoubleCheck, so the AppModule builds the Context on first use and every later get()
   * returns that same object; nearly every model and presenter below receives it.
   */
  private Provider<Context> contextProvider;

  /**
   * Used only by inject(AppApplication); it hands the six dispatching injectors built below to the
   * application in a fixed positional order.
   */
  private MembersInjector<AppApplication> applicationInjectorProvider;

  /**
   * Maps each of the ten injectable activity classes to a provider of its subcomponent builder,
   * typed as AndroidInjector.Factory so the dispatcher can use it.
   */
  private Provider<Map<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>>
      activityInjectorMapProvider;

  /**
   * Looks up the runtime class of the activity passed to it in activityInjectorMapProvider; a
   * class with no key there gets no factory, and DispatchingAndroidInjector then throws
   * IllegalArgumentException.
   */
  private Provider<DispatchingAndroidInjector<Activity>> activityInjector;

  /**
   * Built over an empty map, so no BroadcastReceiver can be injected through it; it exists because
   * the application members injector takes one injector for each Android type.
   */
  private Provider<DispatchingAndroidInjector<BroadcastReceiver>> broadcastReceiverInjector;

  /**
   * Serves platform android.app.Fragment, not the imported support Fragment; its map is empty, yet
   * it is still passed to every activity members injector.
   */
  private Provider<DispatchingAndroidInjector<android.app.Fragment>> fragmentFrameworkInjector;

  /**
   * Holds a single entry, for AsyncServerInfoService.
   */
  private Provider<Map<Class<? extends Service>, Provider<AndroidInjector.Factory<? extends Service>>>>
      serviceInjectorMapProvider;

  private Provider<DispatchingAndroidInjector<Service>> serviceInjector;

  /**
   * Empty map, like the receiver injector; any ContentProvider passed to it finds no factory.
   */
  private Provider<DispatchingAndroidInjector<ContentProvider>> contentProviderInjector;

  /**
   * Keys are support-library Fragment classes (the imported android.support.v4.app.Fragment);
   * seven entries are registered in initialize.
   */
  private Provider<Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>>
      fragmentInjectorMapProvider;

  /**
   * The support-fragment dispatcher; every activity and fragment members injector in this class
   * receives it, and it is assigned before applicationInjectorProvider, which depends on it.
   */
  private Provider<DispatchingAndroidInjector<Fragment>> fragmentInjector;

  /**
   * Cached by DoubleCheck; AppModule creates the RetrofitFactory from no other binding, once per
   * component.
   */
  private Provider<RetrofitFactory> retrofitProvider;

  /**
   * Supplies the PreferenceStore, which AppModule builds from the shared Context; DoubleCheck
   * makes it a single instance per component.
   */
  private Provider<PreferenceStore> networkProvider;

  /**
   * Each get() returns a brand-new LoginActivitySubcomponentBuilder, so every LoginActivity
   * instance gets its own subcomponent and its own view, model and presenter providers.
   */
  private Provider<LoginActivityInjector.Builder> loginActivityBuilderProvider;

  /**
   * The same object as loginActivityBuilderProvider seen through a raw cast; this works because
   * each subcomponent Builder extends AndroidInjector.Builder, which implements
   * AndroidInjector.Factory, the value type the activity map expects.
   */
  private Provider<AndroidInjector.Factory<? extends Activity>> loginActivityInjectorFactory;

  private Provider<MainActivitySubcomponent.Builder> mainActivityBuilderProvider;

  private Provider<AndroidInjector.Factory<? extends Activity>> mainActivityInjectorFactory;

  private Provider<SplashActivitySubcomponent.Builder> splashActivityBuilderProvider;

  private Provider<AndroidInjector.Factory<? extends Activity>> splashActivityInjectorFactory;

  private Provider<WebViewActivitySubcomponent.Builder> webViewActivityBuilderProvider;

  private Provider<AndroidInjector.Factory<? extends Activity>> webViewActivityInjectorFactory;

  private Provider<AdActivitySubcomponent.Builder> adActivityBuilderProvider;

  private Provider<AndroidInjector.Factory<? extends Activity>> adActivityInjectorFactory;

  private Provider<NetworkDiagnoseActivitySubcomponent.Builder> networkDiagnoseActivityBuilderProvider;

  private Provider<AndroidInjector.Factory<? extends Activity>>
      networkDiagnoseActivityInjectorFactory;

  private Provider<MessageCenterActivitySubcomponent.Builder> messageCenterActivityBuilderProvider;

  private Provider<AndroidInjector.Factory<? extends Activity>>
      messageCenterActivityInjectorFactory;

  private Provider<ProductDetailActivitySubcomponent.Builder> productDetailActivityBuilderProvider;

  private Provider<AndroidInjector.Factory<? extends Activity>>
      productDetailActivityInjectorFactory;

  private Provider<SkuContainerActivitySubcomponent.Builder> skuContainerActivityBuilderProvider;

  private Provider<AndroidInjector.Factory<? extends Activity>> skuContainerActivityInjectorFactory;

  private Provider<QrPromoteActivitySubcomponent.Builder> qrPromoteActivityBuilderProvider;

  private Provider<AndroidInjector.Factory<? extends Activity>> qrPromoteActivityInjectorFactory;

  /**
   * Only service builder here; its factory view in asyncServiceInjectorFactory is the single entry
   * of serviceInjectorMapProvider.
   */
  private Provider<AsyncServerInfoServiceSubcomponent.Builder> asyncServiceBuilderProvider;

  private Provider<AndroidInjector.Factory<? extends Service>> asyncServiceInjectorFactory;

  /**
   * Fragment builder providers follow the activity pattern; the paired fields named BuilderFactory
   * hold the same object cast to AndroidInjector.Factory for the fragment map.
   */
  private Provider<MessageCenterFragmentSubcomponent.Builder> messageCenterFragmentBuilderProvider;

  private Provider<AndroidInjector.Factory<? extends Fragment>> messageCenterFragmentBuilderFactory;

  private Provider<HomeFragmentSubcomponent.Builder> homeFragmentBuilderProvider;

  private Provider<AndroidInjector.Factory<? extends Fragment>> homeFragmentBuilderFactory;

  private Provider<HomeNewFragmentSubcomponent.Builder> homeNewFragmentBuilderProvider;

  private Provider<AndroidInjector.Factory<? extends Fragment>> homeNewFragmentBuilderFactory;

  private Provider<SkuFragmentSubcomponent.Builder> skuFragmentBuilderProvider;

  private Provider<AndroidInjector.Factory<? extends Fragment>> skuFragmentBuilderFactory;

  private Provider<GoodsDetailFragmentSubcomponent.Builder> goodsDetailFragmentBuilderProvider;

  private Provider<AndroidInjector.Factory<? extends Fragment>> goodsDetailFragmentBuilderFactory;

  private Provider<ProductCommentFragmentSubcomponent.Builder> productCommentFragmentBuilderProvider;

  private Provider<AndroidInjector.Factory<? extends Fragment>> productCommentFragmentBuilderFactory;

  private Provider<MaterialFragmentSubcomponent.Builder> materialFragmentBuilderProvider;

  private Provider<AndroidInjector.Factory<? extends Fragment>> materialFragmentBuilderFactory;

  /**
   * The assert runs only when Java assertions are enabled; initialize does all wiring, so the
   * component is complete when the constructor returns.
   */
  private AppComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  /**
   * Returns the abstract ApplicationInjector.Builder; AndroidInjector.Builder.create(app) calls
   * seedInstance and then build, which ends in buildComponent below.
   */
  public static ApplicationInjector.Builder builder() {
    return new Builder();
  }

  /**
   * Assignment order matters: a provider passed to a factory is read from its field at that
   * moment, so each dependency must be assigned before its users (application before context,
   * context before the PreferenceStore, builder factories before their maps).
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // InstanceFactory gives a provider whose get() always returns the seeded application object.
    this.applicationProvider = InstanceFactory.create(builder.appApplication);
    // The context depends on applicationProvider, which is why that field is set on the line
    // before.
    this.contextProvider =
        DoubleCheck.provider(
            AppModule_ProvideContextFactory.create(
                builder.moduleAppBuilder, applicationProvider));
    // A hand-written dagger.internal.Factory: get() allocates a new builder per call, so nothing
    // is shared between two LoginActivity instances except the AppComponent-level providers.
    this.loginActivityBuilderProvider =
        new dagger.internal.Factory<LoginActivityInjector.Builder>() {
          @Override
          public LoginActivityInjector.Builder get() {
            return new LoginActivitySubcomponentBuilder();
          }
        };
    // Raw cast turns the builder provider into a Provider of AndroidInjector.Factory; the
    // unchecked warning is silenced by the annotation on initialize.
    this.loginActivityInjectorFactory = (Provider) loginActivityBuilderProvider;
    this.mainActivityBuilderProvider =
        new dagger.internal.Factory<MainActivitySubcomponent.Builder>() {
          @Override
          public MainActivitySubcomponent.Builder get() {
            return new MainActivitySubcomponentBuilder();
          }
        };
    // MainActivity's builder provider gets the same factory view before the map is built at the
    // end of this block.
    this.mainActivityInjectorFactory = (Provider) mainActivityBuilderProvider;
    this.splashActivityBuilderProvider =
        new dagger.internal.Factory<SplashActivitySubcomponent.Builder>() {
          @Override
          public SplashActivitySubcomponent.Builder get() {
            return new SplashActivitySubcomponentBuilder();
          }
        };
    this.splashActivityInjectorFactory = (Provider) splashActivityBuilderProvider;
    this.webViewActivityBuilderProvider =
        new dagger.internal.Factory<WebViewActivitySubcomponent.Builder>() {
          @Override
          public WebViewActivitySubcomponent.Builder get() {
            return new WebViewActivitySubcomponentBuilder();
          }
        };
    this.webViewActivityInjectorFactory = (Provider) webViewActivityBuilderProvider;
    this.adActivityBuilderProvider =
        new dagger.internal.Factory<AdActivitySubcomponent.Builder>() {
          @Override
          public AdActivitySubcomponent.Builder get() {
            return new AdActivitySubcomponentBuilder();
          }
        };
    this.adActivityInjectorFactory = (Provider) adActivityBuilderProvider;
    this.networkDiagnoseActivityBuilderProvider =
        new dagger.internal.Factory<NetworkDiagnoseActivitySubcomponent.Builder>() {
          @Override
          public NetworkDiagnoseActivitySubcomponent.Builder get() {
            return new NetworkDiagnoseActivitySubcomponentBuilder();
          }
        };
    this.networkDiagnoseActivityInjectorFactory = (Provider) networkDiagnoseActivityBuilderProvider;
    this.messageCenterActivityBuilderProvider =
        new dagger.internal.Factory<MessageCenterActivitySubcomponent.Builder>() {
          @Override
          public MessageCenterActivitySubcomponent.Builder get() {
            return new MessageCenterActivitySubcomponentBuilder();
          }
        };
    this.messageCenterActivityInjectorFactory = (Provider) messageCenterActivityBuilderProvider;
    this.productDetailActivityBuilderProvider =
        new dagger.internal.Factory<ProductDetailActivitySubcomponent.Builder>() {
          @Override
          public ProductDetailActivitySubcomponent.Builder get() {
            return new ProductDetailActivitySubcomponentBuilder();
          }
        };
    this.productDetailActivityInjectorFactory = (Provider) productDetailActivityBuilderProvider;
    this.skuContainerActivityBuilderProvider =
        new dagger.internal.Factory<SkuContainerActivitySubcomponent.Builder>() {
          @Override
          public SkuContainerActivitySubcomponent.Builder get() {
            return new SkuContainerActivitySubcomponentBuilder();
          }
        };
    this.skuContainerActivityInjectorFactory = (Provider) skuContainerActivityBuilderProvider;
    this.qrPromoteActivityBuilderProvider =
        new dagger.internal.Factory<QrPromoteActivitySubcomponent.Builder>() {
          @Override
          public QrPromoteActivitySubcomponent.Builder get() {
            return new QrPromoteActivitySubcomponentBuilder();
          }
        };
    this.qrPromoteActivityInjectorFactory = (Provider) qrPromoteActivityBuilderProvider;
    // Built only after all ten factory fields are assigned, because put stores the field's current
    // value; the size hint 10 equals the number of put calls, so add a put and raise the hint
    // together when registering another activity.
    this.activityInjectorMapProvider =
        MapProviderFactory
            .<Class<? extends Activity>, AndroidInjector.Factory<? extends Activity>>builder(10)
                .put(LoginActivity.class, loginActivityInjectorFactory)
                .put(MainActivity.class, mainActivityInjectorFactory)
                .put(SplashActivity.class, splashActivityInjectorFactory)
                .put(WebViewActivity.class, webViewActivityInjectorFactory)
                .put(AdActivity.class, adActivityInjectorFactory)
                .put(NetworkDiagnoseActivity.class, networkDiagnoseActivityInjectorFactory)
                .put(MessageCenterActivity.class, messageCenterActivityInjectorFactory)
                .put(ProductDetailActivity.class, productDetailActivityInjectorFactory)
                .put(SkuContainerActivity.class, skuContainerActivityInjectorFactory)
                .put(QrPromoteActivity.class, qrPromoteActivityInjectorFactory)
                .build();
    // Each get() builds a dispatcher over the map provider; an activity type must be a map key
    // here or injecting it fails with IllegalArgumentException.
    this.activityInjector = DispatchingAndroidInjector_Factory.create(activityInjectorMapProvider);
    // empty() still yields a usable dispatcher, so AppApplicationMembersInjector.create below gets
    // a non-null injector for receivers.
    this.broadcastReceiverInjector =
        DispatchingAndroidInjector_Factory.create(
            MapProviderFactory
                .<Class<? extends BroadcastReceiver>,
                    AndroidInjector.Factory<? extends BroadcastReceiver>>empty());
    // Framework fragments have no subcomponents, so this dispatcher can never inject one; activity
    // members injectors still receive it in their second slot.
    this.fragmentFrameworkInjector =
        DispatchingAndroidInjector_Factory.create(
            MapProviderFactory
                .<Class<? extends android.app.Fragment>,
                    AndroidInjector.Factory<? extends android.app.Fragment>>empty());
    // Same fresh-builder-per-call pattern as the activities, for the one service subcomponent.
    this.asyncServiceBuilderProvider =
        new dagger.internal.Factory<AsyncServerInfoServiceSubcomponent.Builder>() {
          @Override
          public AsyncServerInfoServiceSubcomponent.Builder get() {
            return new AsyncServiceSubcomponentBuilder();
          }
        };
    this.asyncServiceInjectorFactory = (Provider) asyncServiceBuilderProvider;
    // The hint 1 matches the single put; AsyncServerInfoService is the only service class that can
    // be dispatched.
    this.serviceInjectorMapProvider =
        MapProviderFactory
            .<Class<? extends Service>, AndroidInjector.Factory<? extends Service>>builder(1)
                .put(AsyncServerInfoService.class, asyncServiceInjectorFactory)
                .build();
    // Assigned before applicationInjectorProvider, which takes it as its fourth argument.
    this.serviceInjector = DispatchingAndroidInjector_Factory.create(serviceInjectorMapProvider);
    // ContentProvider injection is declared but backed by an empty map, like broadcast receivers.
    this.contentProviderInjector =
        DispatchingAndroidInjector_Factory.create(
            MapProviderFactory
                .<Class<? extends ContentProvider>,
                    AndroidInjector.Factory<? extends ContentProvider>>empty());
    // Fragment builders are declared after the service map; the order among these blocks only
    // matters relative to the map that reads them.
    this.messageCenterFragmentBuilderProvider =
        new dagger.internal.Factory<MessageCenterFragmentSubcomponent.Builder>() {
          @Override
          public MessageCenterFragmentSubcomponent.Builder get() {
            return new MessageCenterFragmentSubcomponentBuilder();
          }
        };
    this.messageCenterFragmentBuilderFactory = (Provider) messageCenterFragmentBuilderProvider;
    this.homeFragmentBuilderProvider =
        new dagger.internal.Factory<HomeFragmentSubcomponent.Builder>() {
          @Override
          public HomeFragmentSubcomponent.Builder get() {
            return new HomeFragmentSubcomponentBuilder();
          }
        };
    this.homeFragmentBuilderFactory = (Provider) homeFragmentBuilderProvider;
    this.homeNewFragmentBuilderProvider =
        new dagger.internal.Factory<HomeNewFragmentSubcomponent.Builder>() {
          @Override
          public HomeNewFragmentSubcomponent.Builder get() {
            return new HomeNewFragmentSubcomponentBuilder();
          }
        };
    this.homeNewFragmentBuilderFactory = (Provider) homeNewFragmentBuilderProvider;
    this.skuFragmentBuilderProvider =
        new dagger.internal.Factory<SkuFragmentSubcomponent.Builder>() {
          @Override
          public SkuFragmentSubcomponent.Builder get() {
            return new SkuFragmentSubcomponentBuilder();
          }
        };
    this.skuFragmentBuilderFactory = (Provider) skuFragmentBuilderProvider;
    this.goodsDetailFragmentBuilderProvider =
        new dagger.internal.Factory<GoodsDetailFragmentSubcomponent.Builder>() {
          @Override
          public GoodsDetailFragmentSubcomponent.Builder get() {
            return new GoodsDetailFragmentSubcomponentBuilder();
          }
        };
    this.goodsDetailFragmentBuilderFactory = (Provider) goodsDetailFragmentBuilderProvider;
    this.productCommentFragmentBuilderProvider =
        new dagger.internal.Factory<ProductCommentFragmentSubcomponent.Builder>() {
          @Override
          public ProductCommentFragmentSubcomponent.Builder get() {
            return new ProductCommentFragmentSubcomponentBuilder();
          }
        };
    this.productCommentFragmentBuilderFactory = (Provider) productCommentFragmentBuilderProvider;
    this.materialFragmentBuilderProvider =
        new dagger.internal.Factory<MaterialFragmentSubcomponent.Builder>() {
          @Override
          public MaterialFragmentSubcomponent.Builder get() {
            return new MaterialFragmentSubcomponentBuilder();
          }
        };
    this.materialFragmentBuilderFactory = (Provider) materialFragmentBuilderProvider;
    // Runs after all seven fragment factory fields are set; the hint 7 equals the number of put
    // calls, and each key is the exact support-fragment class the dispatcher will compare against.
    this.fragmentInjectorMapProvider =
        MapProviderFactory
            .<Class<? extends Fragment>, AndroidInjector.Factory<? extends Fragment>>builder(7)
                .put(MessageCenterFragment.class, messageCenterFragmentBuilderFactory)
                .put(HomeFragment.class, homeFragmentBuilderFactory)
                .put(HomeNewFragment.class, homeNewFragmentBuilderFactory)
                .put(SkuFragment.class, skuFragmentBuilderFactory)
                .put(GoodsDetailFragment.class, goodsDetailFragmentBuilderFactory)
                .put(ProductCommentFragment.class, productCommentFragmentBuilderFactory)
                .put(MaterialFragmentNew.class, materialFragmentBuilderFactory)
                .build();
    // Must precede applicationInjectorProvider below and is later read by every subcomponent as
    // AppComponent.this.fragmentInjector.
    this.fragmentInjector = DispatchingAndroidInjector_Factory.create(fragmentInjectorMapProvider);
    // Arguments are positional in the order activity, receiver, framework fragment, service,
    // content provider, support fragment; all six must already be assigned, which is why this
    // comes after every dispatcher.
    this.applicationInjectorProvider =
        AppApplicationMembersInjector.create(
            activityInjector,
            broadcastReceiverInjector,
            fragmentFrameworkInjector,
            serviceInjector,
            contentProviderInjector,
            fragmentInjector);
    // Assigned after the maps and dispatchers; subcomponents read
    // AppComponent.this.retrofitProvider only when a builder is built, which can happen only after
    // initialize returns, so they never see it unset.
    this.retrofitProvider =
        DoubleCheck.provider(AppModule_ProvideRetrofitFactory.create(builder.moduleAppBuilder));
    this.networkProvider =
        DoubleCheck.provider(
            AppModule_ProvideCoreApiFactory.create(builder.moduleAppBuilder, contextProvider));
  }

  @Override
  public void inject(AppApplication application) {
    // The application receives the dispatching injectors only through this call; every activity,
    // fragment and service injection routed through it relies on them.
    applicationInjectorProvider.injectMembers(application);
  }

  /**
   * Collects the AppModule and the seeded application before creating the component; its fields
   * are read once by initialize.
   */
  private static final class Builder extends ApplicationInjector.Builder {
    private AppModule moduleAppBuilder;

    private AppApplication appApplication;

    @Override
    public AndroidInjector<AppApplication> build() {
      // build only delegates; all validation lives in buildComponent.
      return buildComponent();
    }

    public ApplicationInjector buildComponent() {
      // No setter for the module appears here, so the component always runs with a default
      // AppModule created at this point.
      if (moduleAppBuilder == null) {
        this.moduleAppBuilder = new AppModule();
      }
      // Fails fast with the application's canonical class name when build is called without
      // seedInstance, for example by calling build() directly instead of create(app).
      if (appApplication == null) {
        throw new IllegalStateException(AppApplication.class.getCanonicalName() + " must be set");
      }
      return new AppComponent(this);
    }

    @Override
    public void seedInstance(AppApplication application) {
      // A null application is rejected at seeding time by Preconditions.checkNotNull, which throws
      // NullPointerException, rather than later in buildComponent.
      this.appApplication = Preconditions.checkNotNull(application);
    }
  }

  /**
   * The activity dispatcher reaches this class through loginActivityInjectorFactory: it calls
   * create(activity), which seeds the activity and then calls build.
   */
  private final class LoginActivitySubcomponentBuilder
      extends LoginActivityInjector.Builder {
    private LoginModule module;

    private LoginActivity activity;

    @Override
    public AndroidInjector<LoginActivity> build() {
      return buildComponent();
    }

    /**
     * Supplies a default LoginModule when none was set, then demands a seeded activity; a missing
     * one throws IllegalStateException naming LoginActivity.
     */
    public LoginActivityInjector buildComponent() {
      if (module == null) {
        this.module = new LoginModule();
      }
      if (activity == null) {
        throw new IllegalStateException(LoginActivity.class.getCanonicalName() + " must be set");
      }
      return new LoginActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(LoginActivity activity) {
      // Rejects a null activity right away with NullPointerException.
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  /**
   * Non-static inner class, so it can read the shared providers of its enclosing AppComponent; one
   * instance is made per injected LoginActivity.
   */
  private final class LoginActivitySubcomponentImpl
      implements LoginActivityInjector {
    private Provider<LoginActivity> activityProvider;

    private Provider<LoginView> viewProvider;

    private MembersInjector<ContactUploader> modelInjector;

    private Provider<ContactUploader> modelProvider;

    private MembersInjector<LoginPresenter> presenterInjector;

    private Provider<LoginPresenter> presenterProvider;

    private MembersInjector<LoginActivity> activityInjector;

    private LoginActivitySubcomponentImpl(LoginActivitySubcomponentBuilder builder) {
      assert builder != null;
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final LoginActivitySubcomponentBuilder builder) {
      // The seeded activity becomes a provider so LoginModule can derive the LoginView from it.
      this.activityProvider = InstanceFactory.create(builder.activity);
      // The view depends on the activity provider set on the previous line.
      this.viewProvider = LoginModule_ProvideViewFactory.create(builder.module, activityProvider);
      // Passes the shared Context, RetrofitFactory and PreferenceStore providers to the
      // ContactUploader members injector in that positional order.
      this.modelInjector =
          ContactUploaderMembersInjector.create(
              AppComponent.this.contextProvider,
              AppComponent.this.retrofitProvider,
              AppComponent.this.networkProvider);
      // The model provider is built from its members injector and is not wrapped in DoubleCheck
      // here.
      this.modelProvider = ContactUploaderFactory.create(modelInjector);
      // The presenter injector takes view, model, context and preference store; viewProvider and
      // modelProvider must already be assigned, which the order above guarantees.
      this.presenterInjector =
          LoginPresenterMembersInjector.create(
              viewProvider,
              modelProvider,
              AppComponent.this.contextProvider,
              AppComponent.this.networkProvider);
      this.presenterProvider = LoginPresenterFactory.create(presenterInjector);
      // Argument order is support-fragment dispatcher, framework-fragment dispatcher, presenter
      // provider, preference store; every activity subcomponent in this class uses this same
      // four-slot shape.
      this.activityInjector =
          LoginActivity_MembersInjector.create(
              AppComponent.this.fragmentInjector,
              AppComponent.this.fragmentFrameworkInjector,
              presenterProvider,
              AppComponent.this.networkProvider);
    }

    @Override
    public void inject(LoginActivity activity) {
      // Filling the activity's fields is the whole job of the subcomponent; no other method is
      // exposed.
      activityInjector.injectMembers(activity);
    }
  }

  private final class MainActivitySubcomponentBuilder
      extends MainActivitySubcomponent.Builder {
    private ActivityModule module;

    private MainActivity activity;

    @Override
    public AndroidInjector<MainActivity> build() {
      return buildComponent();
    }

    public MainActivitySubcomponent buildComponent() {
      // ActivityModule is MainActivity's module; a default instance is created when the builder
      // was not given one.
      if (module == null) {
        this.module = new ActivityModule();
      }
      if (activity == null) {
        throw new IllegalStateException(MainActivity.class.getCanonicalName() + " must be set");
      }
      return new MainActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(MainActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  /**
   * The richest activity graph: besides its presenter it builds two helper presenters and a
   * MainFragment, all handed to MainPresenter.
   */
  private final class MainActivitySubcomponentImpl
      implements MainActivitySubcomponent {
    private Provider<MainActivity> activityProvider;

    private Provider<MainView> viewProvider;

    private MembersInjector<BlankPresenter> blankInjector;

    private Provider<BlankPresenter> blankProvider;

    private MembersInjector<CartNumPresenter> cartInjector;

    private Provider<CartNumPresenter> cartProvider;

    private MembersInjector<MainFragment> mainFragmentInjector;

    private Provider<MainFragment> mainFragmentProvider;

    private MembersInjector<MainPresenter> presenterInjector;

    private Provider<MainPresenter> presenterProvider;

    private MembersInjector<MainActivity> activityInjector;

    private MainActivitySubcomponentImpl(MainActivitySubcomponentBuilder builder) {
      assert builder != null;
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final MainActivitySubcomponentBuilder builder) {
      this.activityProvider = InstanceFactory.create(builder.activity);
      // ActivityModule_ProvideActivityFactory turns the seeded activity into the MainView the
      // presenter receives.
      this.viewProvider = ActivityModule_ProvideActivityFactory.create(builder.module, activityProvider);
      // BlankPresenter gets the same three shared providers that most models here receive.
      this.blankInjector =
          BlankPresenter_MembersInjector.create(
              AppComponent.this.contextProvider,
              AppComponent.this.retrofitProvider,
              AppComponent.this.networkProvider);
      this.blankProvider = BlankPresenter_Factory.create(blankInjector);
      // CartNumPresenter receives only the RetrofitFactory and the PreferenceStore, not the
      // Context.
      this.cartInjector =
          CartNumPresenter_MembersInjector.create(
              AppComponent.this.retrofitProvider, AppComponent.this.networkProvider);
      this.cartProvider = CartNumPresenter_Factory.create(cartInjector);
      // MainFragment is not a key in the fragment map; it is built here through its own factory
      // and reaches MainActivity only as a provider inside MainPresenter.
      this.mainFragmentInjector =
          MainFragmentMembersInjector.create(
              AppComponent.this.contextProvider, AppComponent.this.networkProvider);
      this.mainFragmentProvider = MainFragmentFactory.create(mainFragmentInjector);
      // Six positional arguments: view, BlankPresenter, context, preference store,
      // CartNumPresenter and MainFragment; the three local providers must be assigned above this
      // line.
      this.presenterInjector =
          MainPresenterMembersInjector.create(
              viewProvider,
              blankProvider,
              AppComponent.this.contextProvider,
              AppComponent.this.networkProvider,
              cartProvider,
              mainFragmentProvider);
      this.presenterProvider = MainPresenterFactory.create(presenterInjector);
      // Same four-slot activity injector shape as LoginActivity, with MainPresenter in the
      // presenter slot.
      this.activityInjector =
          MainActivity_MembersInjector.create(
              AppComponent.this.fragmentInjector,
              AppComponent.this.fragmentFrameworkInjector,
              presenterProvider,
              AppComponent.this.networkProvider);
    }

    @Override
    public void inject(MainActivity activity) {
      activityInjector.injectMembers(activity);
    }
  }

  private final class SplashActivitySubcomponentBuilder
      extends SplashActivitySubcomponent.Builder {
    private SplashModule module;

    private SplashActivity activity;

    @Override
    public AndroidInjector<SplashActivity> build() {
      return buildComponent();
    }

    public SplashActivitySubcomponent buildComponent() {
      // SplashModule is created on demand; the null check on the activity follows so a missing
      // activity is reported even with a default module.
      if (module == null) {
        this.module = new SplashModule();
      }
      if (activity == null) {
        throw new IllegalStateException(SplashActivity.class.getCanonicalName() + " must be set");
      }
      return new SplashActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SplashActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  /**
   * Wires SplashView, SplashModel and com.calravo.taodada.splash.SplashPresenter, the class
   * imported by simple name.
   */
  private final class SplashActivitySubcomponentImpl
      implements SplashActivitySubcomponent {
    private Provider<SplashActivity> activityProvider;

    private Provider<SplashView> viewProvider;

    private MembersInjector<SplashModel> modelInjector;

    private Provider<SplashModel> modelProvider;

    private MembersInjector<SplashPresenter> presenterInjector;

    private Provider<SplashPresenter> presenterProvider;

    private MembersInjector<SplashActivity> activityInjector;

    private SplashActivitySubcomponentImpl(SplashActivitySubcomponentBuilder builder) {
      assert builder != null;
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final SplashActivitySubcomponentBuilder builder) {
      this.activityProvider = InstanceFactory.create(builder.activity);
      // SplashModule supplies the SplashView from the seeded activity.
      this.viewProvider =
          SplashModule_ProvideViewFactory.create(builder.module, activityProvider);
      // SplashModel receives context, RetrofitFactory and PreferenceStore in that order.
      this.modelInjector =
          SplashModelMembersInjector.create(
              AppComponent.this.contextProvider,
              AppComponent.this.retrofitProvider,
              AppComponent.this.networkProvider);
      this.modelProvider = SplashModelFactory.create(modelInjector);
      // The presenter is built from view, model, context and preference store, all assigned before
      // this point.
      this.presenterInjector =
          SplashPresenter_MembersInjector.create(
              viewProvider,
              modelProvider,
              AppComponent.this.contextProvider,
              AppComponent.this.networkProvider);
      this.presenterProvider = SplashPresenter_Factory.create(presenterInjector);
      this.activityInjector =
          SplashActivity_MembersInjector.create(
              AppComponent.this.fragmentInjector,
              AppComponent.this.fragmentFrameworkInjector,
              presenterProvider,
              AppComponent.this.networkProvider);
    }

    @Override
    public void inject(SplashActivity activity) {
      activityInjector.injectMembers(activity);
    }
  }

  private final class WebViewActivitySubcomponentBuilder
      extends WebViewActivitySubcomponent.Builder {
    private WebViewActivityModule module;

    private WebViewActivity activity;

    @Override
    public AndroidInjector<WebViewActivity> build() {
      return buildComponent();
    }

    public WebViewActivitySubcomponent buildComponent() {
      // Same default-module then required-instance order as the other activity builders.
      if (module == null) {
        this.module = new WebViewActivityModule();
      }
      if (activity == null) {
        throw new IllegalStateException(WebViewActivity.class.getCanonicalName() + " must be set");
      }
      return new WebViewActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(WebViewActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  /**
   * Graph for WebViewActivity: WebViewView from its module, WebViewModel, then WebViewPresenter.
   */
  private final class WebViewActivitySubcomponentImpl
      implements WebViewActivitySubcomponent {
    private Provider<WebViewActivity> activityProvider;

    private Provider<WebViewView> viewProvider;

    private MembersInjector<WebViewModel> modelInjector;

    private Provider<WebViewModel> modelProvider;

    private MembersInjector<WebViewPresenter> presenterInjector;

    private Provider<WebViewPresenter> presenterProvider;

    private MembersInjector<WebViewActivity> activityInjector;

    private WebViewActivitySubcomponentImpl(WebViewActivitySubcomponentBuilder builder) {
      assert builder != null;
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final WebViewActivitySubcomponentBuilder builder) {
      this.activityProvider = InstanceFactory.create(builder.activity);
      // The module derives WebViewView from the seeded WebViewActivity.
      this.viewProvider =
          WebViewActivityModule_ProvideViewFactory.create(builder.module, activityProvider);
      // WebViewModel receives the three AppComponent-level providers.
      this.modelInjector =
          WebViewModelMembersInjector.create(
              AppComponent.this.contextProvider,
              AppComponent.this.retrofitProvider,
              AppComponent.this.networkProvider);
      this.modelProvider = WebViewModelFactory.create(modelInjector);
      // Presenter slots are view, model, context and preference store.
      this.presenterInjector =
          WebViewPresenterMembersInjector.create(
              viewProvider,
              modelProvider,
              AppComponent.this.contextProvider,
              AppComponent.this.networkProvider);
      this.presenterProvider = WebViewPresenterFactory.create(presenterInjector);
      this.activityInjector =
          WebViewActivity_MembersInjector.create(
              AppComponent.this.fragmentInjector,
              AppComponent.this.fragmentFrameworkInjector,
              presenterProvider,
              AppComponent.this.networkProvider);
    }

    @Override
    public void inject(WebViewActivity activity) {
      activityInjector.injectMembers(activity);
    }
  }

  private final class AdActivitySubcomponentBuilder
      extends AdActivitySubcomponent.Builder {
    private AdActivityModule module;

    private AdActivity activity;

    @Override
    public AndroidInjector<AdActivity> build() {
      return buildComponent();
    }

    public AdActivitySubcomponent buildComponent() {
      // AdActivityModule is created when absent before the activity check.
      if (module == null) {
        this.module = new AdActivityModule();
      }
      if (activity == null) {
        throw new IllegalStateException(AdActivity.class.getCanonicalName() + " must be set");
      }
      return new AdActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(AdActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  /**
   * In this graph AdPresenter fills the model slot and the presenter is the SplashPresenter from
   * the ad.splash package.
   */
  private final class AdActivitySubcomponentImpl
      implements AdActivitySubcomponent {
    private Provider<AdActivity> activityProvider;

    private Provider<AdView> viewProvider;

    private MembersInjector<AdPresenter> modelInjector;

    private Provider<AdPresenter> modelProvider;

    /**
     * Written with its full package name because the simple name SplashPresenter is already
     * imported from com.calravo.taodada.splash and used by the splash subcomponent.
     */
    private MembersInjector<com.calravo.taodada.ad.splash.SplashPresenter> presenterInjector;

    private Provider<com.calravo.taodada.ad.splash.SplashPresenter> presenterProvider;

    private MembersInjector<AdActivity> activityInjector;

    private AdActivitySubcomponentImpl(AdActivitySubcomponentBuilder builder) {
      assert builder != null;
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final AdActivitySubcomponentBuilder builder) {
      this.activityProvider = InstanceFactory.create(builder.activity);
      // AdActivityModule turns the seeded activity into the AdView.
      this.viewProvider =
          AdActivityModule_ProvideAdViewFactory.create(builder.module, activityProvider);
      // The modelInjector field here injects an AdPresenter, using context, RetrofitFactory and
      // PreferenceStore.
      this.modelInjector =
          AdPresenter_MembersInjector.create(
              AppComponent.this.contextProvider,
              AppComponent.this.retrofitProvider,
              AppComponent.this.networkProvider);
      this.modelProvider = AdPresenter_Factory.create(modelInjector);
      // The ad.splash presenter receives the AdView, the AdPresenter provider, the context and the
      // preference store.
      this.presenterInjector =
          com.calravo.taodada.ad.splash.SplashPresenter_MembersInjector.create(
              viewProvider,
              modelProvider,
              AppComponent.this.contextProvider,
              AppComponent.this.networkProvider);
      // Also fully qualified, to select the ad.splash factory rather than the imported
      // SplashPresenter_Factory.
      this.presenterProvider = com.calravo.taodada.ad.splash.SplashPresenter_Factory.create(presenterInjector);
      this.activityInjector =
          AdActivity_MembersInjector.create(
              AppComponent.this.fragmentInjector,
              AppComponent.this.fragmentFrameworkInjector,
              presenterProvider,
              AppComponent.this.networkProvider);
    }

    @Override
    public void inject(AdActivity activity) {
      activityInjector.injectMembers(activity);
    }
  }

  private final class NetworkDiagnoseActivitySubcomponentBuilder
      extends NetworkDiagnoseActivitySubcomponent.Builder {
    private NetworkDiagnoseModule module;

    private NetworkDiagnoseActivity activity;

    @Override
    public AndroidInjector<NetworkDiagnoseActivity> build() {
      return buildComponent();
    }

    public NetworkDiagnoseActivitySubcomponent buildComponent() {
      // NetworkDiagnoseModule is the default when none was set.
      if (module == null) {
        this.module = new NetworkDiagnoseModule();
      }
      if (activity == null) {
        throw new IllegalStateException(
            NetworkDiagnoseActivity.class.getCanonicalName() + " must be set");
      }
      return new NetworkDiagnoseActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(NetworkDiagnoseActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  /**
   * Uses classes with short simple names from the networkdiagnose package: ProvideViewFactory,
   * ModelMembersInjector, PresenterFactory and PresenterMembersInjector.
   */
  private final class NetworkDiagnoseActivitySubcomponentImpl
      implements NetworkDiagnoseActivitySubcomponent {
    private Provider<NetworkDiagnoseActivity> activityProvider;

    private Provider<NetworkDiagnoseView> viewProvider;

    private MembersInjector<NetworkDiagnoseModel> modelInjector;

    private Provider<NetworkDiagnoseModel> modelProvider;

    private MembersInjector<NetworkDiagnosePresenter> presenterInjector;

    private Provider<NetworkDiagnosePresenter> presenterProvider;

    private MembersInjector<NetworkDiagnoseActivity> activityInjector;

    private NetworkDiagnoseActivitySubcomponentImpl(NetworkDiagnoseActivitySubcomponentBuilder builder) {
      assert builder != null;
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final NetworkDiagnoseActivitySubcomponentBuilder builder) {
      this.activityProvider = InstanceFactory.create(builder.activity);
      // ProvideViewFactory is the networkdiagnose one; it yields the NetworkDiagnoseView from the
      // seeded activity.
      this.viewProvider = ProvideViewFactory.create(builder.module, activityProvider);
      // Shared context, RetrofitFactory and PreferenceStore go to the NetworkDiagnoseModel
      // injector.
      this.modelInjector =
          ModelMembersInjector.create(
              AppComponent.this.contextProvider,
              AppComponent.this.retrofitProvider,
              AppComponent.this.networkProvider);
      this.modelProvider = NetworkDiagnoseModelFactory.create(modelInjector);
      // Presenter gets view, model, context and preference store in that order.
      this.presenterInjector =
          PresenterMembersInjector.create(
              viewProvider,
              modelProvider,
              AppComponent.this.contextProvider,
              AppComponent.this.networkProvider);
      this.presenterProvider = PresenterFactory.create(presenterInjector);
      this.activityInjector =
          NetworkDiagnoseActivity_MembersInjector.create(
              AppComponent.this.fragmentInjector,
              AppComponent.this.fragmentFrameworkInjector,
              presenterProvider,
              AppComponent.this.networkProvider);
    }

    @Override
    public void inject(NetworkDiagnoseActivity activity) {
      activityInjector.injectMembers(activity);
    }
  }

  private final class MessageCenterActivitySubcomponentBuilder
      extends MessageCenterActivitySubcomponent.Builder {
    private MessageCenterActivityModule module;

    private MessageCenterActivity activity;

    @Override
    public AndroidInjector<MessageCenterActivity> build() {
      return buildComponent();
    }

    public MessageCenterActivitySubcomponent buildComponent() {
      // MessageCenterActivityModule is supplied by default before the activity check.
      if (module == null) {
        this.module = new MessageCenterActivityModule();
      }
      if (activity == null) {
        throw new IllegalStateException(
            MessageCenterActivity.class.getCanonicalName() + " must be set");
      }
      return new MessageCenterActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(MessageCenterActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  /**
   * Activity-level message centre graph; the fragment with a similar name has its own subcomponent
   * further down.
   */
  private final class MessageCenterActivitySubcomponentImpl
      implements MessageCenterActivitySubcomponent {
    private Provider<MessageCenterActivity> activityProvider;

    private Provider<MessageCenterActivityView> viewProvider;

    private MembersInjector<MessageCenterModel> modelInjector;

    private Provider<MessageCenterModel> modelProvider;

    private MembersInjector<MessageCenterActivityPresenter> presenterInjector;

    private Provider<MessageCenterActivityPresenter> presenterProvider;

    private MembersInjector<MessageCenterActivity> activityInjector;

    private MessageCenterActivitySubcomponentImpl(MessageCenterActivitySubcomponentBuilder builder) {
      assert builder != null;
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final MessageCenterActivitySubcomponentBuilder builder) {
      this.activityProvider = InstanceFactory.create(builder.activity);
      // The module maps the seeded activity to a MessageCenterActivityView.
      this.viewProvider =
          MessageCenterActivityModule_ProvideViewFactory.create(builder.module, activityProvider);
      // MessageCenterModel is injected with the three shared providers.
      this.modelInjector =
          MessageCenterModelMembersInjector.create(
              AppComponent.this.contextProvider,
              AppComponent.this.retrofitProvider,
              AppComponent.this.networkProvider);
      this.modelProvider = MessageCenterModelFactory.create(modelInjector);
      // Presenter gets view, model, context and preference store.
      this.presenterInjector =
          MessageCenterActivityPresenterMembersInjector.create(
              viewProvider,
              modelProvider,
              AppComponent.this.contextProvider,
              AppComponent.this.networkProvider);
      this.presenterProvider = MessageCenterActivityPresenterFactory.create(presenterInjector);
      this.activityInjector =
          MessageCenterActivity_MembersInjector.create(
              AppComponent.this.fragmentInjector,
              AppComponent.this.fragmentFrameworkInjector,
              presenterProvider,
              AppComponent.this.networkProvider);
    }

    @Override
    public void inject(MessageCenterActivity activity) {
      activityInjector.injectMembers(activity);
    }
  }

  private final class ProductDetailActivitySubcomponentBuilder
      extends ProductDetailActivitySubcomponent.Builder {
    private ProductDetailModule module;

    private ProductDetailActivity activity;

    @Override
    public AndroidInjector<ProductDetailActivity> build() {
      return buildComponent();
    }

    public ProductDetailActivitySubcomponent buildComponent() {
      // ProductDetailModule is created when the builder has none.
      if (module == null) {
        this.module = new ProductDetailModule();
      }
      if (activity == null) {
        throw new IllegalStateException(
            ProductDetailActivity.class.getCanonicalName() + " must be set");
      }
      return new ProductDetailActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(ProductDetailActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  /**
   * Builds the activity-level product detail presenter; a second class named
   * ProductDetailPresenter, from the fragment package, serves GoodsDetailFragment.
   */
  private final class ProductDetailActivitySubcomponentImpl
      implements ProductDetailActivitySubcomponent {
    private Provider<ProductDetailActivity> activityProvider;

    private Provider<ProductDetailView> viewProvider;

    private MembersInjector<ProductDetailModel> modelInjector;

    private Provider<ProductDetailModel> modelProvider;

    /**
     * Named by full package because the simple name ProductDetailPresenter is imported from the
     * fragment package.
     */
    private MembersInjector<com.priletor.microshop.productdetail.activity.presenter.ProductDetailPresenter>
        presenterInjector;

    private Provider<com.priletor.microshop.productdetail.activity.presenter.ProductDetailPresenter>
        presenterProvider;

    private MembersInjector<ProductDetailActivity> activityInjector;

    private ProductDetailActivitySubcomponentImpl(ProductDetailActivitySubcomponentBuilder builder) {
      assert builder != null;
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final ProductDetailActivitySubcomponentBuilder builder) {
      this.activityProvider = InstanceFactory.create(builder.activity);
      // ProvideProductDetailViewFactory supplies the ProductDetailView from the seeded activity.
      this.viewProvider =
          ProvideProductDetailViewFactory.create(builder.module, activityProvider);
      // ProductDetailModel receives the three shared providers.
      this.modelInjector =
          ProductDetailModelMembersInjector.create(
              AppComponent.this.contextProvider,
              AppComponent.this.retrofitProvider,
              AppComponent.this.networkProvider);
      this.modelProvider = ProductDetailModelFactory.create(modelInjector);
      // Fully qualified for the same reason as the field type, so the activity-package members
      // injector is chosen.
      this.presenterInjector =
          com.priletor.microshop.productdetail.activity.presenter.ProductDetailPresenterMembersInjector
              .create(
                  viewProvider,
                  modelProvider,
                  AppComponent.this.contextProvider,
                  AppComponent.this.networkProvider);
      // The activity-package factory builds the presenter from its members injector.
      this.presenterProvider =
          com.priletor.microshop.productdetail.activity.presenter.ProductDetailPresenterFactory
              .create(presenterInjector);
      this.activityInjector =
          ProductDetailActivity_MembersInjector.create(
              AppComponent.this.fragmentInjector,
              AppComponent.this.fragmentFrameworkInjector,
              presenterProvider,
              AppComponent.this.networkProvider);
    }

    @Override
    public void inject(ProductDetailActivity activity) {
      activityInjector.injectMembers(activity);
    }
  }

  private final class SkuContainerActivitySubcomponentBuilder
      extends SkuContainerActivitySubcomponent.Builder {
    private SkuContainerViewModule module;

    private SkuContainerActivity activity;

    @Override
    public AndroidInjector<SkuContainerActivity> build() {
      return buildComponent();
    }

    public SkuContainerActivitySubcomponent buildComponent() {
      // SkuContainerViewModule is created when absent.
      if (module == null) {
        this.module = new SkuContainerViewModule();
      }
      if (activity == null) {
        throw new IllegalStateException(
            SkuContainerActivity.class.getCanonicalName() + " must be set");
      }
      return new SkuContainerActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SkuContainerActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  /**
   * The presenter slot of this graph is typed SkuActivity, from the injection2 package, and its
   * model is SkuModel.
   */
  private final class SkuContainerActivitySubcomponentImpl
      implements SkuContainerActivitySubcomponent {
    private Provider<SkuContainerActivity> activityProvider;

    private Provider<SkuActivityView> viewProvider;

    private MembersInjector<SkuModel> modelInjector;

    private Provider<SkuModel> modelProvider;

    private MembersInjector<SkuActivity> presenterInjector;

    private Provider<SkuActivity> presenterProvider;

    private MembersInjector<SkuContainerActivity> activityInjector;

    private SkuContainerActivitySubcomponentImpl(SkuContainerActivitySubcomponentBuilder builder) {
      assert builder != null;
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final SkuContainerActivitySubcomponentBuilder builder) {
      this.activityProvider = InstanceFactory.create(builder.activity);
      // SkuContainerViewModule_ProvideViewFactory comes from the injection package and yields the
      // SkuActivityView.
      this.viewProvider =
          SkuContainerViewModule_ProvideViewFactory.create(builder.module, activityProvider);
      // SkuModel receives context, RetrofitFactory and PreferenceStore.
      this.modelInjector =
          SkuModel_MembersInjector.create(
              AppComponent.this.contextProvider,
              AppComponent.this.retrofitProvider,
              AppComponent.this.networkProvider);
      // SkuModel_Factory is not imported, so it is written with its package name.
      this.modelProvider = com.priletor.microshop.sku.mvp.SkuModel_Factory.create(modelInjector);
      // SkuActivity is injected with view, model, context and preference store.
      this.presenterInjector =
          SkuActivityMembersInjector.create(
              viewProvider,
              modelProvider,
              AppComponent.this.contextProvider,
              AppComponent.this.networkProvider);
      this.presenterProvider = SkuActivityFactory.create(presenterInjector);
      // The container activity's injector receives the SkuActivity provider in its presenter slot.
      this.activityInjector =
          SkuContainerActivity_MembersInjector.create(
              AppComponent.this.fragmentInjector,
              AppComponent.this.fragmentFrameworkInjector,
              presenterProvider,
              AppComponent.this.networkProvider);
    }

    @Override
    public void inject(SkuContainerActivity activity) {
      activityInjector.injectMembers(activity);
    }
  }

  private final class QrPromoteActivitySubcomponentBuilder
      extends QrPromoteActivitySubcomponent.Builder {
    private QrPromoteModule module;

    private QrPromoteActivity activity;

    @Override
    public AndroidInjector<QrPromoteActivity> build() {
      return buildComponent();
    }

    public QrPromoteActivitySubcomponent buildComponent() {
      if (module == null) {
        // QrPromoteModule is created when absent.
        this.module = new QrPromoteModule();
      }
      if (activity == null) {
        throw new IllegalStateException(
            QrPromoteActivity.class.getCanonicalName() + " must be set");
      }
      return new QrPromoteActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(QrPromoteActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  /**
   * One of two places that build a QrDataModel; the material fragment builds its own separately.
   */
  private final class QrPromoteActivitySubcomponentImpl
      implements QrPromoteActivitySubcomponent {
    private Provider<QrPromoteActivity> activityProvider;

    private Provider<QrPromoteView> viewProvider;

    private MembersInjector<QrDataModel> modelInjector;

    private Provider<QrDataModel> modelProvider;

    private MembersInjector<QrPromotePresenter> presenterInjector;

    private Provider<QrPromotePresenter> presenterProvider;

    private MembersInjector<QrPromoteActivity> activityInjector;

    private QrPromoteActivitySubcomponentImpl(QrPromoteActivitySubcomponentBuilder builder) {
      assert builder != null;
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final QrPromoteActivitySubcomponentBuilder builder) {
      this.activityProvider = InstanceFactory.create(builder.activity);
      // ProvideQrPromoteViewFactory supplies the QrPromoteView from the seeded activity.
      this.viewProvider =
          ProvideQrPromoteViewFactory.create(builder.module, activityProvider);
      // QrDataModel gets only the Context and the RetrofitFactory; no PreferenceStore is passed to
      // it.
      this.modelInjector =
          QrDataModelMembersInjector.create(
              AppComponent.this.contextProvider, AppComponent.this.retrofitProvider);
      this.modelProvider = QrDataModelFactory.create(modelInjector);
      // Five arguments: view, model, context, preference store and, last, the RetrofitFactory.
      this.presenterInjector =
          QrPromotePresenter_MembersInjector.create(
              viewProvider,
              modelProvider,
              AppComponent.this.contextProvider,
              AppComponent.this.networkProvider,
              AppComponent.this.retrofitProvider);
      // QrPresenterFactory builds the QrPromotePresenter from its members injector.
      this.presenterProvider = QrPresenterFactory.create(presenterInjector);
      this.activityInjector =
          QrPromoteActivity_MembersInjector.create(
              AppComponent.this.fragmentInjector,
              AppComponent.this.fragmentFrameworkInjector,
              presenterProvider,
              AppComponent.this.networkProvider);
    }

    @Override
    public void inject(QrPromoteActivity activity) {
      activityInjector.injectMembers(activity);
    }
  }

  /**
   * Takes no module, so buildComponent only checks that a service was seeded.
   */
  private final class AsyncServiceSubcomponentBuilder
      extends AsyncServerInfoServiceSubcomponent.Builder {
    private AsyncServerInfoService service;

    @Override
    public AndroidInjector<AsyncServerInfoService> build() {
      return buildComponent();
    }

    public AsyncServerInfoServiceSubcomponent buildComponent() {
      // A missing service throws IllegalStateException with the service's canonical name.
      if (service == null) {
        throw new IllegalStateException(
            AsyncServerInfoService.class.getCanonicalName() + " must be set");
      }
      return new AsyncServiceSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(AsyncServerInfoService service) {
      this.service = Preconditions.checkNotNull(service);
    }
  }

  /**
   * The smallest graph: no view, model or presenter, only a members injector for the service.
   */
  private final class AsyncServiceSubcomponentImpl
      implements AsyncServerInfoServiceSubcomponent {
    private MembersInjector<AsyncServerInfoService> serviceInjector;

    private AsyncServiceSubcomponentImpl(AsyncServiceSubcomponentBuilder builder) {
      assert builder != null;
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final AsyncServiceSubcomponentBuilder builder) {
      // The service receives just the shared RetrofitFactory provider.
      this.serviceInjector =
          AsyncServerInfoService_MembersInjector.create(AppComponent.this.retrofitProvider);
    }

    @Override
    public void inject(AsyncServerInfoService service) {
      // Called through the service dispatcher after a builder has been seeded with this service.
      serviceInjector.injectMembers(service);
    }
  }

  private final class MessageCenterFragmentSubcomponentBuilder
      extends MessageCenterFragmentSubcomponent.Builder {
    private MessageCenterFragmentModule module;

    private MessageCenterFragment fragment;

    @Override
    public AndroidInjector<MessageCenterFragment> build() {
      return buildComponent();
    }

    public MessageCenterFragmentSubcomponent buildComponent() {
      // MessageCenterFragmentModule is the default module.
      if (module == null) {
        this.module = new MessageCenterFragmentModule();
      }
      if (fragment == null) {
        throw new IllegalStateException(
            MessageCenterFragment.class.getCanonicalName() + " must be set");
      }
      return new MessageCenterFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(MessageCenterFragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
    }
  }

  /**
   * Fragment graphs mirror the activity ones, but their members injectors take three slots:
   * support-fragment dispatcher, presenter and preference store, with no framework-fragment
   * dispatcher.
   */
  private final class MessageCenterFragmentSubcomponentImpl
      implements MessageCenterFragmentSubcomponent {
    private Provider<MessageCenterFragment> fragmentProvider;

    private Provider<MessageCenterView> viewProvider;

    private MembersInjector<MessageCenterFragmentModel> modelInjector;

    private Provider<MessageCenterFragmentModel> modelProvider;

    private MembersInjector<MessageCenterPresenter> presenterInjector;

    private Provider<MessageCenterPresenter> presenterProvider;

    /**
     * This field has the same name as AppComponent's dispatcher field and shadows it inside this
     * class.
     */
    private MembersInjector<MessageCenterFragment> fragmentInjector;

    private MessageCenterFragmentSubcomponentImpl(MessageCenterFragmentSubcomponentBuilder builder) {
      assert builder != null;
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final MessageCenterFragmentSubcomponentBuilder builder) {
      // The seeded fragment is wrapped so the module can derive the view from it.
      this.fragmentProvider = InstanceFactory.create(builder.fragment);
      // The module maps the fragment to a MessageCenterView.
      this.viewProvider =
          MessageCenterFragmentModule_ProvideViewFactory.create(builder.module, fragmentProvider);
      // MessageCenterFragmentModel gets the three shared providers.
      this.modelInjector =
          MessageCenterFragmentModelMembersInjector.create(
              AppComponent.this.contextProvider,
              AppComponent.this.retrofitProvider,
              AppComponent.this.networkProvider);
      this.modelProvider = MessageCenterFragmentModelFactory.create(modelInjector);
      this.presenterInjector =
          MessageCenterPresenterMembersInjector.create(
              viewProvider,
              modelProvider,
              AppComponent.this.contextProvider,
              AppComponent.this.networkProvider);
      this.presenterProvider = MessageCenterPresenterFactory.create(presenterInjector);
      // AppComponent.this is required: an unqualified fragmentInjector here would mean this
      // class's own field, which is still unassigned and has the wrong type.
      this.fragmentInjector =
          MessageCenterFragment_MembersInjector.create(
              AppComponent.this.fragmentInjector,
              presenterProvider,
              AppComponent.this.networkProvider);
    }

    @Override
    public void inject(MessageCenterFragment fragment) {
      fragmentInjector.injectMembers(fragment);
    }
  }

  private final class HomeFragmentSubcomponentBuilder
      extends HomeFragmentSubcomponent.Builder {
    private HomeModule module;

    private HomeFragment fragment;

    @Override
    public AndroidInjector<HomeFragment> build() {
      return buildComponent();
    }

    public HomeFragmentSubcomponent buildComponent() {
      if (module == null) {
        // HomeModule is created when none was supplied.
        this.module = new HomeModule();
      }
      if (fragment == null) {
        throw new IllegalStateException(HomeFragment.class.getCanonicalName() + " must be set");
      }
      return new HomeFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(HomeFragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
    }
  }

  /**
   * Home tab graph: HomeTabListView, HomeTabModel and HomeFragmentPresenter.
   */
  private final class HomeFragmentSubcomponentImpl
      implements HomeFragmentSubcomponent {
    private Provider<HomeFragment> fragmentProvider;

    private Provider<HomeTabListView> viewProvider;

    private MembersInjector<HomeTabModel> modelInjector;

    private Provider<HomeTabModel> modelProvider;

    private MembersInjector<HomeFragmentPresenter> presenterInjector;

    private Provider<HomeFragmentPresenter> presenterProvider;

    private MembersInjector<HomeFragment> fragmentInjector;

    private HomeFragmentSubcomponentImpl(HomeFragmentSubcomponentBuilder builder) {
      assert builder != null;
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final HomeFragmentSubcomponentBuilder builder) {
      this.fragmentProvider = InstanceFactory.create(builder.fragment);
      // HomeModule derives the HomeTabListView from the fragment.
      this.viewProvider = HomeModule_ProvideHomeViewFactory.create(builder.module, fragmentProvider);
      // HomeTabModel receives only Context and RetrofitFactory.
      this.modelInjector =
          HomeTabModelMembersInjector.create(
              AppComponent.this.contextProvider, AppComponent.this.retrofitProvider);
      this.modelProvider = HomeTabModelFactory.create(modelInjector);
      // Presenter gets view, model, context and preference store.
      this.presenterInjector =
          HomeFragmentPresenterMembersInjector.create(
              viewProvider,
              modelProvider,
              AppComponent.this.contextProvider,
              AppComponent.this.networkProvider);
      this.presenterProvider = HomeFragmentPresenterFactory.create(presenterInjector);
      // The outer dispatcher is selected with AppComponent.this because the local fragmentInjector
      // field shadows it.
      this.fragmentInjector =
          HomeFragmentMembersInjector.create(
              AppComponent.this.fragmentInjector,
              presenterProvider,
              AppComponent.this.networkProvider);
    }

    @Override
    public void inject(HomeFragment fragment) {
      fragmentInjector.injectMembers(fragment);
    }
  }

  private final class HomeNewFragmentSubcomponentBuilder
      extends HomeNewFragmentSubcomponent.Builder {
    private HomeNewModule module;

    private HomeNewFragment fragment;

    @Override
    public AndroidInjector<HomeNewFragment> build() {
      return buildComponent();
    }

    public HomeNewFragmentSubcomponent buildComponent() {
      if (module == null) {
        // HomeNewModule is the default module.
        this.module = new HomeNewModule();
      }
      if (fragment == null) {
        throw new IllegalStateException(HomeNewFragment.class.getCanonicalName() + " must be set");
      }
      return new HomeNewFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(HomeNewFragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
    }
  }

  /**
   * Graph for HomeNewFragment, whose model is HomeBlankModel and whose view type is
   * HomeTabFragmentView.
   */
  private final class HomeNewFragmentSubcomponentImpl
      implements HomeNewFragmentSubcomponent {
    private Provider<HomeNewFragment> fragmentProvider;

    private Provider<HomeTabFragmentView> viewProvider;

    private MembersInjector<HomeBlankModel> modelInjector;

    private Provider<HomeBlankModel> modelProvider;

    private MembersInjector<HomeNewPresenter> presenterInjector;

    private Provider<HomeNewPresenter> presenterProvider;

    private MembersInjector<HomeNewFragment> fragmentInjector;

    private HomeNewFragmentSubcomponentImpl(HomeNewFragmentSubcomponentBuilder builder) {
      assert builder != null;
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final HomeNewFragmentSubcomponentBuilder builder) {
      this.fragmentProvider = InstanceFactory.create(builder.fragment);
      // HomeNewModule yields the HomeTabFragmentView from the fragment.
      this.viewProvider =
          HomeNewModule_ProvideHomeNewViewFactory.create(builder.module, fragmentProvider);
      // HomeBlankModel gets all three shared providers, unlike HomeTabModel.
      this.modelInjector =
          HomeBlankModelMembersInjector.create(
              AppComponent.this.contextProvider,
              AppComponent.this.retrofitProvider,
              AppComponent.this.networkProvider);
      this.modelProvider = HomeBlankModelFactory.create(modelInjector);
      this.presenterInjector =
          HomeNewPresenterMembersInjector.create(
              viewProvider,
              modelProvider,
              AppComponent.this.contextProvider,
              AppComponent.this.networkProvider);
      this.presenterProvider = HomeNewPresenterFactory.create(presenterInjector);
      // Referenced by full name because HomeNewFragment_MembersInjector is not among the imports.
      this.fragmentInjector =
          com.calravo.taodada.home.HomeNewFragment_MembersInjector.create(
              AppComponent.this.fragmentInjector,
              presenterProvider,
              AppComponent.this.networkProvider);
    }

    @Override
    public void inject(HomeNewFragment fragment) {
      fragmentInjector.injectMembers(fragment);
    }
  }

  private final class SkuFragmentSubcomponentBuilder
      extends SkuFragmentSubcomponent.Builder {
    private SkuFragmentModule module;

    private SkuFragment fragment;

    @Override
    public AndroidInjector<SkuFragment> build() {
      return buildComponent();
    }

    public SkuFragmentSubcomponent buildComponent() {
      if (module == null) {
        // SkuFragmentModule is created when absent.
        this.module = new SkuFragmentModule();
      }
      if (fragment == null) {
        throw new IllegalStateException(SkuFragment.class.getCanonicalName() + " must be set");
      }
      return new SkuFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SkuFragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
    }
  }

  /**
   * Holds two presenters: SkuCartPresenter is built first and fed into SkuPresenter, which is what
   * the fragment receives.
   */
  private final class SkuFragmentSubcomponentImpl
      implements SkuFragmentSubcomponent {
    private Provider<SkuFragment> fragmentProvider;

    private Provider<SkuPresenterView> viewProvider;

    private MembersInjector<SkuCartPresenter> presenterInjector;

    private Provider<SkuCartPresenter> presenterProvider;

    private MembersInjector<SkuPresenter> skuPresenterInjector;

    private Provider<SkuPresenter> skuPresenterProvider;

    private MembersInjector<SkuFragment> fragmentInjector;

    private SkuFragmentSubcomponentImpl(SkuFragmentSubcomponentBuilder builder) {
      assert builder != null;
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final SkuFragmentSubcomponentBuilder builder) {
      this.fragmentProvider = InstanceFactory.create(builder.fragment);
      // The view factory comes from the sku injection package and gives the SkuPresenterView for
      // the fragment.
      this.viewProvider =
          com.priletor.microshop.sku.injection.SkuFragmentModule_ProvideViewFactory.create(builder.module, fragmentProvider);
      // SkuCartPresenter is injected with context, RetrofitFactory and PreferenceStore.
      this.presenterInjector =
          SkuCartPresenter_MembersInjector.create(
              AppComponent.this.contextProvider,
              AppComponent.this.retrofitProvider,
              AppComponent.this.networkProvider);
      this.presenterProvider = SkuCartPresenter_Factory.create(presenterInjector);
      // SkuCartPresenter's provider sits in the second slot, where other graphs pass a model, so
      // presenterProvider must be assigned first.
      this.skuPresenterInjector =
          SkuPresenterMembersInjector.create(
              viewProvider,
              presenterProvider,
              AppComponent.this.contextProvider,
              AppComponent.this.networkProvider);
      this.skuPresenterProvider = SkuPresenterFactory.create(skuPresenterInjector);
      // The fragment receives SkuPresenter, not SkuCartPresenter.
      this.fragmentInjector =
          SkuFragment_MembersInjector.create(
              AppComponent.this.fragmentInjector,
              skuPresenterProvider,
              AppComponent.this.networkProvider);
    }

    @Override
    public void inject(SkuFragment fragment) {
      fragmentInjector.injectMembers(fragment);
    }
  }

  private final class GoodsDetailFragmentSubcomponentBuilder
      extends GoodsDetailFragmentSubcomponent.Builder {
    private GoodsDetailModule module;

    private GoodsDetailFragment fragment;

    @Override
    public AndroidInjector<GoodsDetailFragment> build() {
      return buildComponent();
    }

    public GoodsDetailFragmentSubcomponent buildComponent() {
      if (module == null) {
        // GoodsDetailModule is the default module.
        this.module = new GoodsDetailModule();
      }
      if (fragment == null) {
        throw new IllegalStateException(
            GoodsDetailFragment.class.getCanonicalName() + " must be set");
      }
      return new GoodsDetailFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(GoodsDetailFragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
    }
  }

  /**
   * Uses the fragment-package ProductDetailPresenter and a CouponModel.
   */
  private final class GoodsDetailFragmentSubcomponentImpl
      implements GoodsDetailFragmentSubcomponent {
    private Provider<GoodsDetailFragment> fragmentProvider;

    private Provider<ProductDetailPresenterView> viewProvider;

    private MembersInjector<CouponModel> modelInjector;

    private Provider<CouponModel> modelProvider;

    private MembersInjector<ProductDetailPresenter> presenterInjector;

    private Provider<ProductDetailPresenter> presenterProvider;

    private MembersInjector<GoodsDetailFragment> fragmentInjector;

    private GoodsDetailFragmentSubcomponentImpl(GoodsDetailFragmentSubcomponentBuilder builder) {
      assert builder != null;
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final GoodsDetailFragmentSubcomponentBuilder builder) {
      this.fragmentProvider = InstanceFactory.create(builder.fragment);
      // GoodsDetailPresenterFactory from the provider package returns the
      // ProductDetailPresenterView for the fragment, not a presenter.
      this.viewProvider =
          GoodsDetailPresenterFactory.create(builder.module, fragmentProvider);
      // CouponModel gets the three shared providers.
      this.modelInjector =
          CouponModelMembersInjector.create(
              AppComponent.this.contextProvider,
              AppComponent.this.retrofitProvider,
              AppComponent.this.networkProvider);
      this.modelProvider = CouponModelFactory.create(modelInjector);
      // Five arguments, ending with the RetrofitFactory after context and preference store.
      this.presenterInjector =
          ProductDetailPresenterMembersInjector.create(
              viewProvider,
              modelProvider,
              AppComponent.this.contextProvider,
              AppComponent.this.networkProvider,
              AppComponent.this.retrofitProvider);
      // Imported by simple name, so this is the fragment-package factory.
      this.presenterProvider = ProductDetailPresenterFactory.create(presenterInjector);
      this.fragmentInjector =
          GoodsDetailFragmentMembersInjector.create(
              AppComponent.this.fragmentInjector,
              presenterProvider,
              AppComponent.this.networkProvider);
    }

    @Override
    public void inject(GoodsDetailFragment fragment) {
      fragmentInjector.injectMembers(fragment);
    }
  }

  private final class ProductCommentFragmentSubcomponentBuilder
      extends ProductCommentFragmentSubcomponent.Builder {
    private ProductCommentModule module;

    private ProductCommentFragment fragment;

    @Override
    public AndroidInjector<ProductCommentFragment> build() {
      return buildComponent();
    }

    public ProductCommentFragmentSubcomponent buildComponent() {
      if (module == null) {
        // ProductCommentModule is the default module.
        this.module = new ProductCommentModule();
      }
      if (fragment == null) {
        throw new IllegalStateException(
            ProductCommentFragment.class.getCanonicalName() + " must be set");
      }
      return new ProductCommentFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(ProductCommentFragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
    }
  }

  /**
   * Comment tab graph: CommentView, ProductCommentModel and CommentPresenter.
   */
  private final class ProductCommentFragmentSubcomponentImpl
      implements ProductCommentFragmentSubcomponent {
    private Provider<ProductCommentFragment> fragmentProvider;

    private Provider<CommentView> viewProvider;

    private MembersInjector<ProductCommentModel> modelInjector;

    private Provider<ProductCommentModel> modelProvider;

    private MembersInjector<CommentPresenter> presenterInjector;

    private Provider<CommentPresenter> presenterProvider;

    private MembersInjector<ProductCommentFragment> fragmentInjector;

    private ProductCommentFragmentSubcomponentImpl(ProductCommentFragmentSubcomponentBuilder builder) {
      assert builder != null;
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final ProductCommentFragmentSubcomponentBuilder builder) {
      this.fragmentProvider = InstanceFactory.create(builder.fragment);
      // ProductCommentPresenterFactory from the provider package supplies the CommentView.
      this.viewProvider =
          ProductCommentPresenterFactory.create(builder.module, fragmentProvider);
      // ProductCommentModel receives context, RetrofitFactory and PreferenceStore.
      this.modelInjector =
          ProductCommentModelMembersInjector.create(
              AppComponent.this.contextProvider,
              AppComponent.this.retrofitProvider,
              AppComponent.this.networkProvider);
      this.modelProvider = ProductCommentModelFactory.create(modelInjector);
      // Presenter gets view, model, context and preference store.
      this.presenterInjector =
          CommentPresenterMembersInjector.create(
              viewProvider,
              modelProvider,
              AppComponent.this.contextProvider,
              AppComponent.this.networkProvider);
      this.presenterProvider = CommentPresenterFactory.create(presenterInjector);
      this.fragmentInjector =
          ProductCommentFragmentMembersInjector.create(
              AppComponent.this.fragmentInjector,
              presenterProvider,
              AppComponent.this.networkProvider);
    }

    @Override
    public void inject(ProductCommentFragment fragment) {
      fragmentInjector.injectMembers(fragment);
    }
  }

  private final class MaterialFragmentSubcomponentBuilder
      extends MaterialFragmentSubcomponent.Builder {
    private MaterialFragmentModule module;

    private MaterialFragmentNew fragment;

    @Override
    public AndroidInjector<MaterialFragmentNew> build() {
      return buildComponent();
    }

    public MaterialFragmentSubcomponent buildComponent() {
      if (module == null) {
        // MaterialFragmentModule is created when none was set.
        this.module = new MaterialFragmentModule();
      }
      if (fragment == null) {
        throw new IllegalStateException(
            MaterialFragmentNew.class.getCanonicalName() + " must be set");
      }
      return new MaterialFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(MaterialFragmentNew fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
    }
  }

  /**
   * Builds two models, a MaterialModel and its own QrDataModel, both passed into
   * MaterialPresenter.
   */
  private final class MaterialFragmentSubcomponentImpl
      implements MaterialFragmentSubcomponent {
    private Provider<MaterialFragmentNew> fragmentProvider;

    private Provider<MaterialContract.View> viewProvider;

    private MembersInjector<MaterialModel> modelInjector;

    private Provider<MaterialModel> modelProvider;

    /**
     * This QrDataModel injector is separate from the QrPromote one; each material fragment
     * subcomponent builds its own.
     */
    private MembersInjector<QrDataModel> qrDataModelInjector;

    private Provider<QrDataModel> qrDataModelProvider;

    private MembersInjector<MaterialPresenter> presenterInjector;

    private Provider<MaterialPresenter> presenterProvider;

    private MembersInjector<MaterialFragmentNew> fragmentInjector;

    private MaterialFragmentSubcomponentImpl(MaterialFragmentSubcomponentBuilder builder) {
      assert builder != null;
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final MaterialFragmentSubcomponentBuilder builder) {
      this.fragmentProvider = InstanceFactory.create(builder.fragment);
      // Two classes here share the simple name MaterialPresenterFactory; this one, from the
      // provider package, supplies the MaterialContract.View and so needs its full name.
      this.viewProvider =
          com.priletor.microshop.productdetail.fragment.provider.MaterialPresenterFactory.create(builder.module, fragmentProvider);
      // MaterialModel gets the three shared providers.
      this.modelInjector =
          MaterialModelMembersInjector.create(
              AppComponent.this.contextProvider,
              AppComponent.this.retrofitProvider,
              AppComponent.this.networkProvider);
      this.modelProvider = MaterialModelFactory.create(modelInjector);
      // Like in the QrPromote graph, QrDataModel receives only Context and RetrofitFactory.
      this.qrDataModelInjector =
          QrDataModelMembersInjector.create(
              AppComponent.this.contextProvider, AppComponent.this.retrofitProvider);
      this.qrDataModelProvider = QrDataModelFactory.create(qrDataModelInjector);
      // Six arguments: view, MaterialModel, context, preference store, QrDataModel and
      // RetrofitFactory; both model providers must be assigned above.
      this.presenterInjector =
          MaterialPresenterMembersInjector.create(
              viewProvider,
              modelProvider,
              AppComponent.this.contextProvider,
              AppComponent.this.networkProvider,
              qrDataModelProvider,
              AppComponent.this.retrofitProvider);
      // The unqualified name resolves to the imported presenter-package factory, which builds the
      // MaterialPresenter.
      this.presenterProvider = MaterialPresenterFactory.create(presenterInjector);
      this.fragmentInjector =
          MaterialFragmentNewMembersInjector.create(
              AppComponent.this.fragmentInjector,
              presenterProvider,
              AppComponent.this.networkProvider);
    }

    @Override
    public void inject(MaterialFragmentNew fragment) {
      // Fills MaterialFragmentNew's fields, including the support-fragment dispatcher and the
      // presenter provider.
      fragmentInjector.injectMembers(fragment);
    }
  }
}
