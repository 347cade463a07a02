/*
 * Dagger factory that builds a LoginUseCase from eight injected providers. The constructor only
 * stores the providers and resolves nothing, so no dependency is created until get is called. Each
 * get asks every provider for its value and passes the results to the LoginUseCase constructor in
 * a fixed order. Whether those values are shared or fresh depends on how each provider is scoped
 * in the graph, not on this class.
 */
package com.tordanor.android.login_core;

import com.tordanor.android.base_core.domain.SystemProvider;
import com.tordanor.android.base_core.domain.TrueIdLoginProvider;
import com.tordanor.android.base_core.domain.finger_print.FingerPrintManager;
import com.tordanor.android.base_core.domain.main_frame.MasterBrain;
import com.tordanor.android.base_core.domain.push.PushProvider;
import com.tordanor.android.base_core.domain.push.PushRepository;
import com.tordanor.android.repository.login.repository.LoginRepositoryImpl;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginUseCase_Factory implements Factory<LoginUseCase> {
    public final Provider<LoginRepositoryImpl> repositoryProvider;

    public final Provider<LoginSystemProvider> loginSystemProvider;

    public final Provider<SystemProvider> coreSystemProvider;

    public final Provider<PushRepository> pushRepositoryProvider;

    public final Provider<PushProvider> pushProvider;

    public final Provider<MasterBrain> masterBrainProvider;

    public final Provider<FingerPrintManager> fingerPrintManagerProvider;

    public final Provider<TrueIdLoginProvider> trueIdLoginProvider;

    /**
     * Providers are stored exactly as given, without null checks, so a null provider fails only
     * once get runs.
     */
    public LoginUseCase_Factory(final Provider<LoginRepositoryImpl> repositoryProvider,
                                final Provider<LoginSystemProvider> loginSystemProvider,
                                final Provider<SystemProvider> coreSystemProvider,
                                final Provider<PushRepository> pushRepositoryProvider,
                                final Provider<PushProvider> pushProvider,
                                final Provider<MasterBrain> masterBrainProvider,
                                final Provider<FingerPrintManager> fingerPrintManagerProvider,
                                final Provider<TrueIdLoginProvider> trueIdLoginProvider) {
        this.repositoryProvider = repositoryProvider;
        this.loginSystemProvider = loginSystemProvider;
        this.coreSystemProvider = coreSystemProvider;
        this.pushRepositoryProvider = pushRepositoryProvider;
        this.pushProvider = pushProvider;
        this.masterBrainProvider = masterBrainProvider;
        this.fingerPrintManagerProvider = fingerPrintManagerProvider;
        this.trueIdLoginProvider = trueIdLoginProvider;
    }

    @Override
    public LoginUseCase get() {
        // A new LoginUseCase is built on every call and nothing is cached. The argument order here
        // must track the LoginUseCase constructor whenever a dependency is added, removed or
        // reordered.
        return new LoginUseCase(repositoryProvider.get(), loginSystemProvider.get(), coreSystemProvider.get(), pushRepositoryProvider.get(),
                pushProvider.get(), masterBrainProvider.get(), fingerPrintManagerProvider.get(), trueIdLoginProvider.get());
    }
}
