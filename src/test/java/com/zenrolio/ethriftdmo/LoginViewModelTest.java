package com.zenrolio.ethriftdmo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.zenrolio.ethriftdmo.model.bean.ShopperInfo;
import com.zenrolio.ethriftdmo.model.response.LoginResponse;
import com.zenrolio.ethriftdmo.model.response.ShopperSignupResponse;
import com.zenrolio.ethriftdmo.repository.LoginRepository;
import com.zenrolio.ethriftdmo.util.InjectorUtils;
import com.zenrolio.ethriftdmo.viewmodel.activity.LoginViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class LoginViewModelTest {

    @Test
    public void registeredShopperLogsInWithTheRightPasswordOnly() throws Exception {
        TestBackend.server();
        Context context = RuntimeEnvironment.getApplication();
        ShopperInfo shopper = new ShopperInfo();
        shopper.setFirstName("Ann");
        shopper.setLastName("Lee");
        shopper.setAge("30");
        shopper.setGender("Female");
        shopper.setEmail("ann@example.com");
        shopper.setPhone("5551234567");
        shopper.setUsername("ann");
        shopper.setPassword("secret1");
        AtomicReference<ShopperSignupResponse> signup = new AtomicReference<>();
        LoginRepository.Companion.getInstance(context).attemptShopperSignUp(shopper, "device-1", "Android", null,
                (response, error) -> { signup.set(response); return kotlin.Unit.INSTANCE; });
        TestBackend.idleUntil(() -> signup.get() != null);
        assertEquals(1, signup.get().getStatus());

        LoginViewModel viewModel = InjectorUtils.INSTANCE.provideLoginViewModelFactory(context).create(LoginViewModel.class);
        viewModel.attemptLogin("device-1", "ann", "wrong");
        TestBackend.idleUntil(() -> viewModel.getLoginResult().getValue() != null);
        LoginResponse refused = viewModel.getLoginResult().getValue().getFirst();
        assertEquals(0, refused.getStatus());
        assertNotNull(refused.getError());
        assertNull(refused.getUser());

        viewModel.getLoginResult().setValue(null);
        viewModel.attemptLogin("device-1", "ann", "secret1");
        TestBackend.idleUntil(() -> viewModel.getLoginResult().getValue() != null);
        LoginResponse accepted = viewModel.getLoginResult().getValue().getFirst();
        assertEquals(1, accepted.getStatus());
        assertNotNull(accepted.getUser().getAuthToken());
    }
}
