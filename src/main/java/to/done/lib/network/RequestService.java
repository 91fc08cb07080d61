/*
 * Builds HTTP requests for the ordering backend, queues them on one shared Volley queue, and
 * stores parts of each parsed reply in the local database. Every public method runs the same
 * steps: serialize a request object to JSON, fill a RequestTos with URL, method, body, listeners
 * and response class, build a GsonRequest with a DBSyncListner, add the default headers, then hand
 * it to sendRequest. Some fetches first clear the tables their reply will refill, and only when
 * the network is up. The cart methods read the Cart singleton and the GCM values kept in shared
 * preferences. The static lastRequestTime is stamped on each enqueue and read only by the success
 * callbacks, which log elapsed time.
 */
package to.done.lib.network;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import to.done.lib.Constants;
import to.done.lib.cart.Cart;
import to.done.lib.database.DBManager;
import to.done.lib.database.entities.order.Order;
import to.done.lib.database.entities.outlet.Outlet;
import to.done.lib.database.entities.user.Address;
import to.done.lib.database.entities.user.User;
import to.done.lib.exception.NoInternetException;
import to.done.lib.network.request.CheckorderRequest;
import to.done.lib.network.request.FindMeRequest;
import to.done.lib.network.request.GCMRegistrationRequest;
import to.done.lib.network.request.NearestOutletRequest;
import to.done.lib.network.request.OrderHistoryRequest;
import to.done.lib.network.request.OutletAreaSubareaRequest;
import to.done.lib.network.request.OutletMenuRequest;
import to.done.lib.network.request.OutletRequest;
import to.done.lib.network.request.SaveOrderRequest;
import to.done.lib.network.response.GCMRegistrationResponse;
import to.done.lib.network.utils.DBSyncListner;
import to.done.lib.network.utils.DoneVolley;
import to.done.lib.network.utils.GsonRequest;
import to.done.lib.network.utils.SharedPreferencesManager;
import to.done.lib.network.wrapper.AreaSubareaWrapper;
import to.done.lib.network.wrapper.CheckOrderWrapper;
import to.done.lib.network.wrapper.CityWrapper;
import to.done.lib.network.wrapper.FindMeWrapper;
import to.done.lib.network.wrapper.OrderHistoryWrapper;
import to.done.lib.network.wrapper.OutletMenuWrapper;
import to.done.lib.network.wrapper.OutletWrapper;
import to.done.lib.network.wrapper.SaveCartWrapper;
import to.done.lib.network.wrapper.SaveOrderWrapper;
import to.done.lib.network.wrapper.SubareaWrapper;
import to.done.lib.utils.Toolbox;

public class RequestService {
	static final String TAG = RequestService.class.getSimpleName();

	/**
	 * Fetched once, when the class loads, so every instance adds its requests to the same
	 * DoneVolley queue.
	 */
	private static RequestQueue requestQueue = DoneVolley.getRequestQueue();
	/**
	 * Plain serializer for request bodies that need no field filtering; the save-order body uses
	 * its own builder in buildSaveOrderJson.
	 */
	private static Gson gson = new Gson();
	Context context;
	/**
	 * Static but assigned in the constructor, so each new instance replaces the DBManager for all
	 * instances. Callbacks of requests already queued read this field only when they run, so they
	 * use whichever manager was set last.
	 */
	static DBManager db;
	/**
	 * Shared by all requests and overwritten on each enqueue, so a logged duration counts from the
	 * latest request sent, not from the request being logged.
	 */
	static long lastRequestTime;

	public RequestService(DBManager db, Context context) {
		this.db = db;
		this.context = context;
	}

	/**
	 * Side effect: the cart's first order is changed in place (comments and device UUID) before it
	 * is copied into the request. Only that first order is sent, as a one-element list, although
	 * the cart may hold more orders.
	 */
	private String buildSaveOrderJson(Cart cartInstance) {
		cartInstance.getFirstOrder().setComments(cartInstance.getPaymentType());
		SaveOrderRequest saveOrderRequest = new SaveOrderRequest();
		saveOrderRequest.setIsPreorder(cartInstance.isCheckedOut());
		Order orderForRequest = cartInstance.getFirstOrder();
		SharedPreferences sharedPreferences = SharedPreferencesManager.getSharedPreferences(context);
		// Falls back to an empty UUID when no GCM UUID has been stored yet.
		String uuid = sharedPreferences.getString("GCM_UUID", "");
		orderForRequest.setDeviceUuid(uuid);
		ArrayList<Order> orders = new ArrayList<Order>();
		orders.add(orderForRequest);
		saveOrderRequest.setOrders(orders);
		saveOrderRequest.setDeliveryType(cartInstance.getDeliveryType());
		// Date.getTime() is in milliseconds and the server gets whole seconds; integer division
		// truncates, so 1234567 ms becomes 1234.
		saveOrderRequest.setOrderDate(cartInstance.getDate().getTime() / 1000);
		saveOrderRequest.setTotalAmount(cartInstance.getTotal());
		saveOrderRequest.setPaymentMethod(cartInstance.getInstructions());
		saveOrderRequest.setUser(cartInstance.getUser());
		saveOrderRequest.setDeliveryTimeSlotTo(cartInstance.getTimeSlot());
		saveOrderRequest.setDeliveryTimeSlotFrom(cartInstance.getTimeSlotFrom());
		saveOrderRequest.setDeliveryTime(cartInstance.getDeliveryTime());
		saveOrderRequest.setDeliveryDate(cartInstance.getDeliveryDate());
		// The exclusion strategy applies to every class Gson walks, at any depth, so matching
		// fields inside nested objects such as the user or address are dropped too.
		return new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
			//local flags are not sent to the server
			@Override
			public boolean shouldSkipField(FieldAttributes f) {
				// Matches on the bare field name, ignoring case, whatever class declares it; a
				// field called USERID would also be skipped.
				if (!f.getName().equalsIgnoreCase("newAddress") && !f
						.getName().equalsIgnoreCase("userId")
						&& !f.getName().equalsIgnoreCase("isNewUser")) {
					return false;
				} else {
					return true;
				}
			}

			@Override
			public boolean shouldSkipClass(Class<?> clazz) {
				// No type is excluded as a whole; filtering is by field name only.
				return false;
			}
		}).create().toJson(saveOrderRequest);
	}

	/**
	 * Writes four headers into the given map with put, so any existing entry under one of these
	 * keys is replaced. The version header joins the prefix and version with no separator: a
	 * device version of 10 gives "android10".
	 */
	public static void addDefaultHeaders(Map<String, String> headers, Context context) {
		headers.put("client_platform", "android");
		headers.put("client_platform_version", "android" + Constants.getDeviceVersion());
		headers.put("client_version", Toolbox.getVersionName(context));
		headers.put("Content-Type", "application/json");
	}

	/**
	 * Only place a request reaches the queue. The timestamp is taken after the add, so the
	 * callbacks measure from the moment of queueing. When offline nothing is queued, the timestamp
	 * is left as it was, and the caller gets the exception.
	 */
	private void sendRequest(GsonRequest request) throws NoInternetException {
		if (Toolbox.isNetworkAvailable(context)) {
			requestQueue.add(request);
			lastRequestTime = System.currentTimeMillis();
		} else {
			throw new NoInternetException("It seems you have turned off your internet");
		}
	}

	/**
	 * GET with an empty body; the parsed CityWrapper goes both to the caller's listener, held in
	 * RequestTos, and to the DBSyncListner below.
	 */
	public void fetchCities(Response.Listener<CityWrapper> responseListener, Response.ErrorListener
			errorListener) throws NoInternetException {
		RequestTos requestTos = new RequestTos();
		requestTos.setUrl(Constants.URL_CITIES);
		requestTos.setMethod(Method.GET);
		requestTos.setBody("");
		requestTos.setListener(responseListener);
		requestTos.setErrorListener(errorListener);
		requestTos.setResponseClass(CityWrapper.class);
		Toolbox.logDebug(TAG, Constants.URL_CITIES);
		//clear cities to drop outdated data, once the request can be sent
		if (Toolbox.isNetworkAvailable(context))
			db.clearCities();
		// The city table is cleared before sending only when the network check passes. An offline
		// call therefore throws from sendRequest without wiping cached cities.
		GsonRequest<CityWrapper> cityWrapperGsonRequest =
				new GsonRequest<CityWrapper>(requestTos, new DBSyncListner<CityWrapper>() {
					@Override
					public void onSuccess(CityWrapper data) {
						// A null payload or an empty docs list inserts nothing, so after the clear
						// above the city table stays empty.
						if (data.getCityData() != null && data.getCityData().getDocs().size() != 0) {
							try {
								db.insertCityInTx(data.getCityData());
							} catch (SQLException e) {
								// A database failure is only printed; the callback goes on to log
								// the timing and nothing is rethrown.
								e.printStackTrace();
							}
						}
						long finish = System.currentTimeMillis();
						Toolbox.logDebug(TAG, "city downloaded " + (finish - lastRequestTime));
					}
				});
		// If getHeaders throws, the error is printed and the request is still sent, without the
		// default headers.
		try {
			addDefaultHeaders(cityWrapperGsonRequest.getHeaders(), context);
		} catch (AuthFailureError authFailureError) {
			authFailureError.printStackTrace();
		}
		sendRequest(cityWrapperGsonRequest);
	}

	/**
	 * POST that registers this device for push messages. The token and UUID come from shared
	 * preferences and are empty strings when missing.
	 */
	public void registerGcm(Response.Listener<GCMRegistrationResponse> responseListener, Response
			.ErrorListener errorListener) throws NoInternetException {
		GCMRegistrationRequest registrationRequest = new GCMRegistrationRequest();
		SharedPreferences sharedPreferences = SharedPreferencesManager.getSharedPreferences(context);
		String gcmToken = sharedPreferences.getString("GCM_ID", "");
		String uuid = sharedPreferences.getString("GCM_UUID", "");
		registrationRequest.setDeviceToken(gcmToken);
		registrationRequest.setDeviceUuid(uuid);
		registrationRequest.setCompanyId(Constants.COMPANY_ID);
		registrationRequest.setDevicePlatform(Constants.getDevicePlatform());
		registrationRequest.setDeviceName(Constants.getDeviceName());
		registrationRequest.setDeviceVersion(Constants.getDeviceVersion());
		// Serialized with the plain Gson, so every field of the registration request is sent.
		String requestBodyJson = gson.toJson(registrationRequest);
		RequestTos requestTos = new RequestTos();
		requestTos.setUrl(Constants.URL_GCM_REGISTER);
		requestTos.setMethod(Method.POST);
		requestTos.setBody(requestBodyJson);
		requestTos.setListener(responseListener);
		requestTos.setErrorListener(errorListener);
		requestTos.setResponseClass(GCMRegistrationResponse.class);
		Toolbox.logDebug(TAG, Constants.URL_GCM_REGISTER + " -> " + requestBodyJson);
		GsonRequest<GCMRegistrationResponse> gcmRegistrationGsonRequest =
				new GsonRequest<GCMRegistrationResponse>(requestTos, new DBSyncListner<GCMRegistrationResponse>() {
					@Override
					public void onSuccess(GCMRegistrationResponse data) {
						long finish = System.currentTimeMillis();
						Toolbox.logDebug(TAG, "gcm register response " + data
								.getResponseCode() + " - " + data.getResponseMsg());
						Toolbox.logDebug(TAG, "gcm register " + (finish - lastRequestTime));
					}
				});
		try {
			addDefaultHeaders(gcmRegistrationGsonRequest.getHeaders(), context);
		} catch (AuthFailureError authFailureError) {
			authFailureError.printStackTrace();
		}
		sendRequest(gcmRegistrationGsonRequest);
	}

	//save user
	public void saveCart(String storeSecret, Response.Listener<SaveCartWrapper> responseListener,
	                     Response.ErrorListener errorListener) throws
			NoInternetException {
		// The body is built from the cart singleton; storeSecret is not read.
		Cart cartInstance = Cart.getInstance();
		String requestBodyJson = buildSaveOrderJson(cartInstance);
		RequestTos requestTos = new RequestTos();
		requestTos.setUrl(Constants.URL_SAVE_CART);
		requestTos.setMethod(Method.POST);
		requestTos.setBody(requestBodyJson);
		requestTos.setListener(responseListener);
		requestTos.setErrorListener(errorListener);
		requestTos.setResponseClass(SaveCartWrapper.class);
		Toolbox.logDebug(TAG, Constants.URL_SAVE_CART + " -> " + requestBodyJson);
		GsonRequest<SaveCartWrapper> gsonRequest =
				new GsonRequest<SaveCartWrapper>(requestTos, new DBSyncListner<SaveCartWrapper>() {
					@Override
					public void onSuccess(SaveCartWrapper data) {
						// Database writes run only when the reply carries data and status is 0;
						// any other status just logs the timing.
						if (data.getData() != null) {
							if (data.getStatus() == 0) {
								User user = data.getData().getUser();
								Address lastUsedAddress = user.getAddress();
								try {
									// Here the user is inserted before the flagged addresses are
									// deleted; saveOrder does these two steps in the reverse
									// order.
									db.insertUser(user);
									db.deleteAddressWhereFlag();
									if (lastUsedAddress != null) {
										// The address is stored with the id and user id from the
										// server's user and marked as no longer new, so later save
										// bodies, which skip newAddress anyway, do not treat it as
										// pending.
										lastUsedAddress.setId(user.getAddress().getId());
										lastUsedAddress.setUserId(user.getId());
										lastUsedAddress.setNewAddress(false);
										db.insertAddress(lastUsedAddress);
										// Keeps the phone number of the last successful save for
										// later use, such as an order-history lookup.
										SharedPreferencesManager.saveString(context,
												"last_used_mobile", user.getPrimaryPhone());
									}
								} catch (SQLException e) {
									e.printStackTrace();
								}
							}
						}
						long finish = System.currentTimeMillis();
						Toolbox.logDebug(TAG, "save cart request completed - "
								+ (finish - lastRequestTime));
					}
				});
		try {
			addDefaultHeaders(gsonRequest.getHeaders(), context);
		} catch (AuthFailureError authFailureError) {
			authFailureError.printStackTrace();
		}
		sendRequest(gsonRequest);
	}

	/**
	 * POST asking for order history by phone number; the literal "mobile" is sent with the number,
	 * and lastUpdatedTime is passed through unchanged.
	 */
	public void fetchOrderHistory(String mobile, long lastUpdatedTime, Response
			.Listener<OrderHistoryWrapper> responseListener, Response
			                              .ErrorListener errorListener) throws
			NoInternetException {
		OrderHistoryRequest orderHistoryRequest = new OrderHistoryRequest(Constants.COMPANY_ID, mobile,
				"mobile", lastUpdatedTime);
		String requestBodyJson = gson.toJson(orderHistoryRequest);
		RequestTos requestTos = new RequestTos();
		requestTos.setUrl(Constants.URL_ORDER_HISTORY);
		requestTos.setMethod(Method.POST);
		requestTos.setBody(requestBodyJson);
		requestTos.setListener(responseListener);
		requestTos.setErrorListener(errorListener);
		requestTos.setResponseClass(OrderHistoryWrapper.class);
		Toolbox.logDebug(TAG, Constants.URL_ORDER_HISTORY + " -> " + requestBodyJson);
		GsonRequest<OrderHistoryWrapper> orderHistoryGsonRequest =
				new GsonRequest<OrderHistoryWrapper>(requestTos, new DBSyncListner<OrderHistoryWrapper>() {
					@Override
					public void onSuccess(OrderHistoryWrapper data) {
						try {
							// Order statuses are inserted only when the status is 0; nothing is
							// cleared first, so rows from earlier fetches stay in place.
							if (data.getStatus() == 0)
								db.insertOrderStatus(data.getData().getOrderStatus());
						} catch (SQLException e) {
							e.printStackTrace();
						}
						long finish = System.currentTimeMillis();
						Toolbox.logDebug(TAG, "order history and insertion of order status completed-"
								+ " " + (finish - lastRequestTime));
					}
				});
		try {
			addDefaultHeaders(orderHistoryGsonRequest.getHeaders(), context);
		} catch (AuthFailureError authFailureError) {
			authFailureError.printStackTrace();
		}
		sendRequest(orderHistoryGsonRequest);
	}

	public void fetchOutlets(Response.Listener<OutletWrapper> responseListener,
	                         Response.ErrorListener errorListener) throws NoInternetException {
		// The company id is widened to long for this request type.
		OutletRequest outletRequest = new OutletRequest((long) Constants.COMPANY_ID);
		String requestBodyJson = gson.toJson(outletRequest);
		RequestTos requestTos = new RequestTos();
		requestTos.setUrl(Constants.URL_OUTLETS);
		requestTos.setMethod(Method.POST);
		requestTos.setBody(requestBodyJson);
		requestTos.setListener(responseListener);
		requestTos.setErrorListener(errorListener);
		requestTos.setResponseClass(OutletWrapper.class);
		Toolbox.logDebug(TAG, Constants.URL_OUTLETS + " -> " + requestBodyJson);
		//clean up old data, once the request can be sent
		if (Toolbox.isNetworkAvailable(context)) {
			db.clearOutletMenuData();
			db.clearOutletData();
		}
		GsonRequest<OutletWrapper> outletWrapperGsonRequest =
				new GsonRequest<OutletWrapper>(requestTos, new DBSyncListner<OutletWrapper>() {
					@Override
					public void onSuccess(OutletWrapper data) {
						// The payload is passed on without a null check, and the insert runs in
						// one transaction.
						db.insertOutletDataInTx(data.getData());
						long finish = System.currentTimeMillis();
						Toolbox.logDebug(TAG, "called download and insertion complete on " +
								"outlet - " + (finish - lastRequestTime));
					}
				});
		try {
			addDefaultHeaders(outletWrapperGsonRequest.getHeaders(), context);
		} catch (AuthFailureError authFailureError) {
			authFailureError.printStackTrace();
		}
		sendRequest(outletWrapperGsonRequest);
	}

	public void fetchNearestOutlets(long cityId, Response.Listener<OutletWrapper> responseListener,
	                                Response.ErrorListener errorListener) throws NoInternetException {
		// cityId is narrowed to int. Values above Integer.MAX_VALUE wrap, for example 4294967297L
		// becomes 1. The literal "food" is sent as a fixed field of the request.
		NearestOutletRequest request = new NearestOutletRequest(Constants.COMPANY_ID, (int) cityId,
				"food");
		String requestBodyJson = gson.toJson(request);
		RequestTos requestTos = new RequestTos();
		requestTos.setUrl(Constants.URL_NEAREST_OUTLETS);
		requestTos.setMethod(Method.POST);
		requestTos.setBody(requestBodyJson);
		requestTos.setListener(responseListener);
		requestTos.setErrorListener(errorListener);
		requestTos.setResponseClass(OutletWrapper.class);
		Toolbox.logDebug(TAG, Constants.URL_NEAREST_OUTLETS + " -> " + requestBodyJson);
		//clean up old data, once the request can be sent
		if (Toolbox.isNetworkAvailable(context)) {
			db.clearOutletMenuData();
			db.clearOutletData();
		}

		GsonRequest<OutletWrapper> outletWrapperGsonRequest =
				new GsonRequest<OutletWrapper>(requestTos, new DBSyncListner<OutletWrapper>() {
					@Override
					public void onSuccess(OutletWrapper data) {
						db.insertOutletDataInTx(data.getData());
						// Logs the outlet list after it is stored, to help debugging.
						Toolbox.logDebug(TAG, Constants.URL_NEAREST_OUTLETS + " -> " + data.getData().getOutlets());
						long finish = System.currentTimeMillis();
						Toolbox.logDebug(TAG, "called download and insertion complete on " +
								"outlet(2) - " + (finish - lastRequestTime));
					}
				});
		try {
			addDefaultHeaders(outletWrapperGsonRequest.getHeaders(), context);
		} catch (AuthFailureError authFailureError) {
			authFailureError.printStackTrace();
		}
		sendRequest(outletWrapperGsonRequest);
	}

	public void fetchOutletMenu(long outletId, Response.Listener<OutletMenuWrapper>
			responseListener, Response.ErrorListener errorListener) throws NoInternetException {
		// The server takes a JSON array of menu requests; this sends a one-element array for a
		// single outlet.
		List<OutletMenuRequest> requestList = new ArrayList<OutletMenuRequest>();
		requestList.add(new OutletMenuRequest(outletId));

		String requestBodyJson = gson.toJson(requestList);
		RequestTos requestTos = new RequestTos();
		requestTos.setUrl(Constants.URL_OUTLET_MENU);
		requestTos.setMethod(Method.POST);
		requestTos.setBody(requestBodyJson);
		requestTos.setListener(responseListener);
		requestTos.setErrorListener(errorListener);
		requestTos.setResponseClass(OutletMenuWrapper.class);
		Toolbox.logDebug(TAG, Constants.URL_OUTLET_MENU + " -> " + requestBodyJson);
		//clean up old data, once the request can be sent
		if (Toolbox.isNetworkAvailable(context)) {
			// All menu data is cleared, not just this outlet's, along with this outlet's areas and
			// subareas.
			db.clearOutletMenuData();
			db.clearAreaSubarea(outletId);
		}
		GsonRequest<OutletMenuWrapper> outletMenuWrapperGsonRequest =
				new GsonRequest<OutletMenuWrapper>(requestTos, new DBSyncListner<OutletMenuWrapper>() {
					@Override
					public void onSuccess(OutletMenuWrapper data) {
						// Stores the whole menu payload in one transaction; nothing is checked
						// first.
						db.insertOutletMenuInTx(data.getData());
						long finish = System.currentTimeMillis();
						Toolbox.logDebug(TAG, data.toString());
						Toolbox.logDebug(TAG, "called download and insertion complete on outlet " +
								"menu- " + (finish - lastRequestTime));
					}
				});
		try {
			addDefaultHeaders(outletMenuWrapperGsonRequest.getHeaders(), context);
		} catch (AuthFailureError authFailureError) {
			authFailureError.printStackTrace();
		}
		sendRequest(outletMenuWrapperGsonRequest);
	}

	/**
	 * outletId is final so the callback can store the areas under the outlet they were fetched
	 * for.
	 */
	public void fetchAreaSubarea(final long outletId, Response.Listener<AreaSubareaWrapper>
			responseListener, Response.ErrorListener errorListener) throws NoInternetException {
		OutletAreaSubareaRequest request = new OutletAreaSubareaRequest(outletId);
		String requestBodyJson = gson.toJson(request);
		RequestTos requestTos = new RequestTos();
		requestTos.setUrl(Constants.URL_AREA_SUBAREA);
		requestTos.setMethod(Method.POST);
		requestTos.setBody(requestBodyJson);
		requestTos.setListener(responseListener);
		requestTos.setErrorListener(errorListener);
		requestTos.setResponseClass(AreaSubareaWrapper.class);
		Toolbox.logDebug(TAG, Constants.URL_AREA_SUBAREA + " -> " + requestBodyJson);
		//clean up old data, once the request can be sent
		if (Toolbox.isNetworkAvailable(context))
			db.clearAreaSubarea(outletId);
		GsonRequest<AreaSubareaWrapper> areaSubareaWrapperGsonRequest =
				new GsonRequest<AreaSubareaWrapper>(requestTos, new DBSyncListner<AreaSubareaWrapper>() {
					@Override
					public void onSuccess(AreaSubareaWrapper data) {
						// The same outletId that scoped the clear is used as the key for the
						// insert.
						db.insertAreasAndSubAreaInTx(data.getData(), outletId);
						long finish = System.currentTimeMillis();
						Toolbox.logDebug(TAG, "called download and insertion complete on area " +
								"subarea - " + (finish - lastRequestTime));
					}
				});
		try {
			addDefaultHeaders(areaSubareaWrapperGsonRequest.getHeaders(), context);
		} catch (AuthFailureError authFailureError) {
			authFailureError.printStackTrace();
		}
		sendRequest(areaSubareaWrapperGsonRequest);

	}

	/**
	 * Looks up a user by primary phone within this company; the outlet is final because the
	 * callback links the stored user and address to it.
	 */
	public void findMe(String primaryPhone, final Outlet outlet, Response.Listener<FindMeWrapper> responseListener,
	                   Response.ErrorListener errorListener) throws NoInternetException {
		FindMeRequest requestObj = new FindMeRequest(primaryPhone, Constants.COMPANY_ID);
		String requestBodyJson = gson.toJson(requestObj);
		RequestTos requestTos = new RequestTos();
		requestTos.setUrl(Constants.URL_FIND_ME);
		requestTos.setMethod(Method.POST);
		requestTos.setBody(requestBodyJson);
		requestTos.setListener(responseListener);
		requestTos.setErrorListener(errorListener);
		requestTos.setResponseClass(FindMeWrapper.class);
		Toolbox.logDebug(TAG, Constants.URL_FIND_ME + " -> " + requestBodyJson);
		GsonRequest<FindMeWrapper> findMeWrapperGsonRequest = new GsonRequest<FindMeWrapper>(
				requestTos, new DBSyncListner<FindMeWrapper>() {
			@Override
			public void onSuccess(FindMeWrapper data) {
				// Status 250 skips the insert; every other status, 0 included, stores the returned
				// user and addresses.
				if (data.getStatus() != 250) {
					db.insertUserAndAddressInTx(data.getData(), outlet);
				}
				long finish = System.currentTimeMillis();
				Toolbox.logDebug(TAG, "called download and insertion of user - " + (finish -
						lastRequestTime));
			}
		});
		try {
			addDefaultHeaders(findMeWrapperGsonRequest.getHeaders(), context);
		} catch (AuthFailureError authFailureError) {
			authFailureError.printStackTrace();
		}
		sendRequest(findMeWrapperGsonRequest);
	}

	public void saveOrder(Response.Listener<SaveOrderWrapper> responseListener,
	                      Response.ErrorListener errorListener) throws
			NoInternetException {
		// Final because the callback reads the cart again when the reply arrives.
		final Cart cartInstance = Cart.getInstance();
		String requestBodyJson = buildSaveOrderJson(cartInstance);
		RequestTos requestTos = new RequestTos();
		requestTos.setUrl(Constants.URL_SAVE_ORDER);
		requestTos.setMethod(Method.POST);
		requestTos.setBody(requestBodyJson);
		requestTos.setListener(responseListener);
		requestTos.setErrorListener(errorListener);
		requestTos.setResponseClass(SaveOrderWrapper.class);
		Toolbox.logDebug(TAG, Constants.URL_SAVE_ORDER + " -> " + requestBodyJson);
		GsonRequest<SaveOrderWrapper> saveOrderRequestgsonRequest =
				new GsonRequest<SaveOrderWrapper>(requestTos, new DBSyncListner<SaveOrderWrapper>() {
					@Override
					public void onSuccess(SaveOrderWrapper data) {
						// Runs whenever data is present; unlike saveCart, the status code is not
						// checked.
						if (data.getData() != null) {
							User user = data.getData().getUser();
							// Read from the cart at reply time, not when the request was built, so
							// changes made to the cart in between decide which address is stored.
							Address address = cartInstance.getUser().getAddress();
							try {
								//remove the flagged addresses
								db.deleteAddressWhereFlag();
								//insert user and his new address if its not null
								db.insertUser(user);
								if (address != null) {
									// The local address gets the server's address id and user id
									// and is marked not new, as in saveCart.
									address.setId(user.getAddress().getId());
									address.setUserId(user.getId());
									address.setTag(cartInstance.getUser().getAddress().getTag());
									address.setNewAddress(false);
									db.insertAddress(address);

									// Same last-used phone key that saveCart writes, so both paths
									// leave it in the same state.
									SharedPreferencesManager.saveString(context,
											"last_used_mobile", user.getPrimaryPhone());

								}
							} catch (SQLException e) {
								e.printStackTrace();
							}
						}
						long finish = System.currentTimeMillis();
						Toolbox.logDebug(TAG, "check order request completed - "
								+ (finish - lastRequestTime));
					}
				});
		try {
			addDefaultHeaders(saveOrderRequestgsonRequest.getHeaders(), context);
		} catch (AuthFailureError authFailureError) {
			authFailureError.printStackTrace();
		}
		sendRequest(saveOrderRequestgsonRequest);
	}

	public void checkOrder(Response.Listener<CheckOrderWrapper> responseListener,
	                       Response
			                       .ErrorListener errorListener) throws NoInternetException {
		// Validates the cart with the server before an order is saved; nothing is written to the
		// database.
		Cart cartInstance = Cart.getInstance();
		SharedPreferences sharedPreferences = SharedPreferencesManager.getSharedPreferences
				(context);
		String uuid = sharedPreferences.getString("GCM_UUID", "");
		// As in buildSaveOrderJson, the first order is changed in place, here only to carry the
		// device UUID.
		cartInstance.getFirstOrder().setDeviceUuid(uuid);
		CheckorderRequest request = new CheckorderRequest();
		request.setIsPreorder(cartInstance.isCheckedOut());
		request.setOrderDate(cartInstance.getDate().getTime() / 1000);
		request.setCouponCode(cartInstance.getPromoCode());
		request.setTotalAmount(cartInstance.getTotal());
		// Unlike the save path, every order in the cart is sent, taken from the values of its
		// order map.
		request.setOrders(cartInstance.getOrders().values());
		request.setDeliveryType(cartInstance.getDeliveryType());
		request.setUser(cartInstance.getUser());
		// Serialized with the plain Gson, so the newAddress, userId and isNewUser fields that the
		// save body drops are included here.
		String requestBody = gson.toJson(request);
		RequestTos requestTos = new RequestTos();
		requestTos.setUrl(Constants.URL_CHECK_ORDER);
		requestTos.setMethod(Method.POST);
		requestTos.setBody(requestBody);
		requestTos.setListener(responseListener);
		requestTos.setErrorListener(errorListener);
		requestTos.setResponseClass(CheckOrderWrapper.class);
		Toolbox.logDebug(TAG, Constants.URL_CHECK_ORDER + " -> " + requestBody);
		GsonRequest<CheckOrderWrapper> checkOrderWrapperGsonRequest =
				new GsonRequest<CheckOrderWrapper>(requestTos, new DBSyncListner<CheckOrderWrapper>() {
					@Override
					public void onSuccess(CheckOrderWrapper data) {
						long finish = System.currentTimeMillis();
						Toolbox.logDebug(TAG, "check order request completed - " + (finish -
								lastRequestTime));
					}
				});
		try {
			addDefaultHeaders(checkOrderWrapperGsonRequest.getHeaders(), context);
		} catch (AuthFailureError authFailureError) {
			authFailureError.printStackTrace();
		}
		sendRequest(checkOrderWrapperGsonRequest);
	}

	/**
	 * GET with the area id appended straight to the URL, so an area id of 42 gives URL_SUBAREAS
	 * followed by "42".
	 */
	public void fetchSubareas(long areaId, Response.Listener<SubareaWrapper> listener,
	                          Response.ErrorListener errorListener) throws NoInternetException {
		RequestTos requestTos = new RequestTos();
		requestTos.setUrl(Constants.URL_SUBAREAS + areaId);
		requestTos.setMethod(Method.GET);
		requestTos.setBody("");
		requestTos.setListener(listener);
		requestTos.setErrorListener(errorListener);
		requestTos.setResponseClass(SubareaWrapper.class);
		// Logs the base URL without the area id.
		Toolbox.logDebug(TAG, Constants.URL_SUBAREAS);
		GsonRequest<SubareaWrapper> subareaWrapperGsonRequest =
				new GsonRequest<SubareaWrapper>(requestTos, new DBSyncListner<SubareaWrapper>() {
					@Override
					public void onSuccess(SubareaWrapper data) {
						long finish = System.currentTimeMillis();
						Toolbox.logDebug(TAG, "area downloaded " + (finish - lastRequestTime));
					}
				});
		try {
			addDefaultHeaders(subareaWrapperGsonRequest.getHeaders(), context);
		} catch (AuthFailureError authFailureError) {
			authFailureError.printStackTrace();
		}
		sendRequest(subareaWrapperGsonRequest);
	}
}
