/*
 * Robolectric tests drive GameSDK's static calls end to end against StubServer. Each helper starts
 * one call whose listener stores its answer in the shared result field, and await spins the main
 * looper until that field is set. setUp starts the server and requires init with the key
 * dj-key-101 to succeed, so every test begins initialized. Tests that move https.proxyPort depend
 * on tearDown to put StubServer.TLS_PORT back.
 */
package com.caldatia.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.caldatia.platform.content.post.PayData;
import com.caldatia.platform.content.response.PayResponseContent;
import com.caldatia.platform.content.response.ResponseRegister;
import com.caldatia.platform.content.response.ResponseState;
import com.caldatia.platform.content.response.RspLoginData;
import com.caldatia.platform.content.response.UserBindingResponseContent;
import com.caldatia.platform.content.response.UserHandRegisterResponseContent;
import com.caldatia.platform.content.response.UserInfoChangeResponseContent;
import com.caldatia.platform.content.response.UserLoginResponseContent;
import com.caldatia.platform.content.response.UserLoginVerifyResponseContent;
import com.iapppay.mpay.ifmgr.SDKApi;
import com.sun.net.httpserver.HttpsServer;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GameSDKTest {
	private static final int OK = ResponseState.SUCCESS;
	private Activity activity;
	/**
	 * Written by listener callbacks and read by await, which resets it to null; only one call may
	 * be outstanding at a time, since a second answer would overwrite the first.
	 */
	private Object result;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		assertEquals(OK, init("dj-key-101").getCode());
	}

	@After
	public void tearDown() {
		// Restores the port proxyTo may have changed, because a system property outlives the test
		// that set it.
		System.setProperty("https.proxyPort", Integer.toString(StubServer.TLS_PORT));
	}

	@SuppressWarnings("unchecked")
	private <T> T await() throws InterruptedException {
		// At most 1000 rounds of running queued main-looper tasks followed by a 10 ms sleep, so
		// roughly 10 s plus task time before giving up.
		for (int i = 0; i < 1000 && result == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// The cast is unchecked: a wrong type fails only where the caller uses the value, and a
		// timeout returns null, which surfaces there as a NullPointerException.
		T t = (T) result;
		// Cleared so the next await waits for a new callback instead of returning this one again.
		result = null;
		return t;
	}

	private ResponseState init(String key) throws InterruptedException {
		GameSDK.Init(activity, 1, 101, key, new OnInitSdkListener() {
			public void finishInit(ResponseState state) {
				result = state;
			}
		});
		return await();
	}

	private UserLoginResponseContent login(String name, String password) throws InterruptedException {
		GameSDK.login(name, password, new OnLoginListener() {
			public void finishLogin(UserLoginResponseContent res) {
				result = res;
			}
		});
		return await();
	}

	private ResponseRegister register() throws InterruptedException {
		GameSDK.registerUser(new OnRegisterListener() {
			public void finishRegister(ResponseRegister res) {
				result = res;
			}
		});
		return await();
	}

	private PayResponseContent pay(Long userId) throws InterruptedException {
		PayData pay = new PayData();
		pay.setUserId(userId);
		pay.setGameOrderId("g1");
		pay.setPrice(600);
		pay.setQuantity(2);
		pay.setWaresid(6);
		pay.setCpPrivateInfo("cp");
		pay.setNotifyUrl("http://game.example/notify");
		GameSDK.startPay(activity, pay, new OnPayListener() {
			public void finishPay(PayResponseContent res) {
				result = res;
			}
		});
		return await();
	}

	private void proxyTo(int port) {
		System.setProperty("https.proxyPort", Integer.toString(port));
	}

	@Test
	public void initWithAWrongKeyIsRefused() throws Exception {
		assertNotEquals(OK, init("wrong").getCode());
	}

	@Test
	public void registeredUserLogsInAndItsSidVerifies() throws Exception {
		ResponseRegister reg = register();
		assertEquals(OK, reg.getState().getCode());
		String name = reg.getData().getUsername();
		RspLoginData login = login(name, reg.getData().getPassword()).getData();
		assertEquals(reg.getData().getUserid(), login.getUserid());
		assertNotEquals(OK, login(name, "wrong").getState().getCode());

		GameSDK.userLoginVerify(login.getSid(), new OnUserLoginVerifyListener() {
			public void finishLoginVerify(UserLoginVerifyResponseContent res) {
				result = res;
			}
		});
		// The explicit type argument is needed because await's result is chained here, leaving no
		// target type to infer T from.
		assertEquals(name, this.<UserLoginVerifyResponseContent>await().getData().getUsername());
	}

	@Test
	public void handRegisteredUserChangesPasswordAndBindsANewName() throws Exception {
		String name = "hand" + System.nanoTime();
		GameSDK.handRegisterUser(name, "pw1", new OnHandRegListener() {
			public void finishHandRegister(UserHandRegisterResponseContent res) {
				result = res;
			}
		});
		Long id = this.<UserHandRegisterResponseContent>await().getData().getUserid();

		GameSDK.changeUserPassword(id, "pw1", "pw2", new OnUserInfoChangeListener() {
			public void finishUserInfoChange(UserInfoChangeResponseContent res) {
				result = res;
			}
		});
		assertEquals(OK, this.<UserInfoChangeResponseContent>await().getState().getCode());
		assertEquals(id, login(name, "pw2").getData().getUserid());

		// Binds a new name, name + "b", and moves the password from pw2 to pw3 in one call; the
		// same id must then answer to the new credentials.
		GameSDK.userBinding(id, name + "b", "pw2", "pw3", "13800000000", "110101199001011234",
				new OnUserBindingListener() {
					public void finishBinding(UserBindingResponseContent res) {
						result = res;
					}
				});
		assertEquals(OK, this.<UserBindingResponseContent>await().getState().getCode());
		assertEquals(id, login(name + "b", "pw3").getData().getUserid());
	}

	@Test
	public void payIsUnpaidUnlessTheTestSetsItPaid() throws Exception {
		Long id = register().getData().getUserid();
		// Without a prior setNextPayPaid the payment reports 1000 plus SDKApi.UNPAID, so pay
		// results arrive offset by 1000.
		assertEquals(1000 + SDKApi.UNPAID, pay(id).getState().getCode());
		SDKApi.setNextPayPaid();
		assertEquals(OK, pay(id).getState().getCode());
		assertNotEquals(OK, pay(0L).getState().getCode());
	}

	@Test
	public void unreachableServerGivesNetworkError() throws Exception {
		// Port 0 asks the system for a free port; closing the socket at once leaves nothing
		// listening there, so connections to it are refused.
		ServerSocket socket = new ServerSocket(0);
		socket.close();
		proxyTo(socket.getLocalPort());
		assertEquals(ResponseState.NETWORK_ERROR, login("u", "p").getState().getCode());
		assertEquals(ResponseState.NETWORK_ERROR, pay(1L).getState().getCode());
	}

	@Test
	public void answerThatDoesNotParseGivesCode99AndAnEmptyOneANetworkError() throws Exception {
		// A one-element array lets the handler lambda, which may only capture effectively final
		// variables, see the body changed near the end.
		String[] answer = { "not json" };
		HttpsServer bad = StubServer.httpsServer();
		bad.createContext("/", exchange -> StubServer.reply(exchange, 200, answer[0]));
		bad.start();
		proxyTo(StubServer.tunnel(0, bad.getAddress().getPort()));
		try {
			assertEquals(99, login("u", "p").getState().getCode());
			// init reports the parse failure in its message as a fixed prefix followed by the raw
			// body.
			assertEquals("解析异常not json", init("dj-key-101").getMsg());
			assertEquals(99, pay(1L).getState().getCode());
			GameSDK.userLoginVerify("sid", new OnUserLoginVerifyListener() {
				public void finishLoginVerify(UserLoginVerifyResponseContent res) {
					result = res;
				}
			});
			assertEquals(99, this.<UserLoginVerifyResponseContent>await().getState().getCode());
			// An empty 200 body counts as a network error, not code 99.
			answer[0] = "";
			assertEquals(ResponseState.NETWORK_ERROR, login("u", "p").getState().getCode());
		} finally {
			// Stopped in finally so a failed assertion does not leave this server running.
			bad.stop(0);
		}
	}
}
