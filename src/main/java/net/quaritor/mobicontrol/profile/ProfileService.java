/*
 * Talks to the device profile web service. Each call builds a request carrying the device id,
 * serializes it, and posts it to the method name resolved against the profile endpoint.
 * refreshProfiles fetches the list synchronously and hands it to ProfileCache. loadProfile and
 * unloadProfile post asynchronously and report through the caller's callback. Failures along both
 * paths surface as ProfileException. When no endpoint is configured, the two paths differ: the
 * synchronous one deserializes an empty response, and the asynchronous one reports an
 * IllegalStateException to the callback.
 */
package net.quaritor.mobicontrol.profile;

import com.google.common.base.Optional;
import com.google.inject.Inject;
import com.turbomanage.httpclient.AsyncCallback;

import java.util.Collection;
import java.util.Collections;

import net.quaritor.mobicontrol.hardware.HardwareInfo;
import net.quaritor.mobicontrol.logging.Logger;
import net.quaritor.mobicontrol.profile.data.model.GetProfilesRequest;
import net.quaritor.mobicontrol.profile.data.model.GetProfilesResponse;
import net.quaritor.mobicontrol.profile.data.model.ProfileActionRequest;
import net.quaritor.mobicontrol.profile.data.model.ProfileSummary;
import net.quaritor.mobicontrol.profile.remote.ServiceConfiguration;
import net.quaritor.mobicontrol.profile.serialization.SerializationException;
import net.quaritor.mobicontrol.profile.serialization.Serializer;
import net.quaritor.mobicontrol.profile.transport.ServiceTransport;
import net.quaritor.mobicontrol.util.common.net.UrlBuilder;

public class ProfileService {
    private static final String GET_PROFILES_METHOD = "GetProfilesForDevice";
    private static final String LOAD_PROFILE_METHOD = "LoadProfile";
    private static final String UNLOAD_PROFILE_METHOD = "UnloadProfile";

    /**
     * Shared zero-length response used when no endpoint exists. It still goes through
     * parseProfiles, and any deserialization failure is wrapped.
     */
    private static final byte[] EMPTY_RESPONSE = new byte[0];

    private final Serializer serializer;
    private final HardwareInfo deviceInfo;
    private final ServiceTransport transport;
    private final ServiceConfiguration serviceConfig;
    private final ProfileCache profileCache;
    private final Logger logger;

    @Inject
    public ProfileService(Serializer serializer, HardwareInfo deviceInfo, ServiceTransport transport,
                          ServiceConfiguration serviceConfig, ProfileCache profileCache,
                          Logger logger) {
        this.serializer = serializer;
        this.deviceInfo = deviceInfo;
        this.transport = transport;
        this.serviceConfig = serviceConfig;
        this.profileCache = profileCache;
        this.logger = logger;
    }

    public void refreshProfiles() throws ProfileException {
        // Fetching happens before the cache is touched. If the fetch throws, the stored profiles
        // and the sync time stay as they were.
        Collection<ProfileSummary> profiles = fetchDeviceProfiles();
        profileCache.replaceProfiles(profiles);
    }

    public void loadProfile(String uuid, AsyncCallback callback) throws ProfileException {
        // Returns once the request is handed to the transport. The outcome reaches the caller only
        // through the callback.
        sendProfileAction(LOAD_PROFILE_METHOD, uuid, callback);
    }

    public void unloadProfile(String profileUuid, AsyncCallback callback) throws ProfileException {
        sendProfileAction(UNLOAD_PROFILE_METHOD, profileUuid, callback);
    }

    private Collection<ProfileSummary> fetchDeviceProfiles() throws ProfileException {
        GetProfilesRequest request = new GetProfilesRequest();
        logger.debug("[SelfServeService][getDeviceProfiles] Requesting profiles for %s",
                deviceInfo.getDeviceId());
        request.deviceId = deviceInfo.getDeviceId();
        try {
            // The broad catch also catches the ProfileException thrown by callRemoteMethod, so
            // that one ends up as the cause of another.
            return parseProfiles(callRemoteMethod(GET_PROFILES_METHOD, request));
        } catch (Exception e) {
            throw new ProfileException(e);
        }
    }

    private void sendProfileAction(String command, String uuid, AsyncCallback callback) throws ProfileException {
        ProfileActionRequest request = new ProfileActionRequest();

        request.deviceId = deviceInfo.getDeviceId();
        // The same request shape serves both load and unload; only the remote method name differs.
        request.profileId = uuid;

        try {
            callRemoteMethodAsync(command, request, callback);
        } catch (Exception e) {
            throw new ProfileException(e);
        }
    }

    private byte[] callRemoteMethod(String method, Object input) throws ProfileException {
        byte[] result;
        try {
            byte[] request = serializer.serialize(input);
            // The endpoint is resolved on every call, so settings changes apply to the next
            // request.
            Optional<String> endpoint = serviceConfig.getProfileEndpoint();
            if (endpoint.isPresent()) {
                // UrlBuilder resolves the method name against the endpoint to form the full
                // service URL.
                String serviceUrl = UrlBuilder
                        .create("")
                        .build()
                        .resolve(endpoint.get(), method);
                result = transport.post(serviceUrl, request);
            } else {
                logger.warn("[SelfServeService][callRemoteMethod] No Profile service endpoint set");
                result = EMPTY_RESPONSE;
            }
        } catch (Exception e) {
            throw new ProfileException(e);
        }
        return result;
    }

    private void callRemoteMethodAsync(String method, Object input, AsyncCallback asyncCallback) throws ProfileException {
        try {
            byte[] request = serializer.serialize(input);
            // getProfileEndpoint runs twice here, once for the check and once for the value. Each
            // run walks the whole fallback chain.
            if (serviceConfig.getProfileEndpoint().isPresent()) {
                String serviceUrl = UrlBuilder
                        .create("")
                        .build()
                        .resolve(serviceConfig.getProfileEndpoint().get(), method);
                transport.postAsync(serviceUrl, request, asyncCallback);
            } else {
                logger.warn("[SelfServeService][callRemoteMethodAsync] No Profile service endpoint set");
                // A missing endpoint is reported to the callback, not thrown, so the caller sees
                // no exception.
                asyncCallback.onError(new IllegalStateException("No Profile service endpoint set"));
            }
        } catch (Exception e) {
            throw new ProfileException(e);
        }
    }


    private Collection<ProfileSummary> parseProfiles(byte[] bytes) throws SerializationException {
        GetProfilesResponse result = serializer.deserialize(GetProfilesResponse.class, bytes);
        // A null profile list becomes an empty one. A null body throws NullPointerException, which
        // fetchDeviceProfiles wraps in ProfileException.
        return result.body.profiles == null ? Collections.<ProfileSummary>emptyList()
                : Collections.unmodifiableCollection(result.body.profiles);
    }
}
