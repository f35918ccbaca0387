/*
 * Describes every REST endpoint in a declarative table. Each row becomes a ServerResourceMethod,
 * which is matched by reflection to a public Java method of its resource class; the resource
 * classes are then wrapped in a DeploymentInfo for ResteasyReactiveRecorder. deploy_0 first saves
 * the startup context in a field, because resource and endpoint read factories and invokers from
 * it while the table is being built. The verb helpers feed endpoint, and resource calls resolve on
 * each method it receives. A row with a wrong key, parameter order or type makes the whole startup
 * fail with an exception.
 */
package io.quarkus.runner.recorded;

import io.quarkus.arc.runtime.BeanContainer;
import io.quarkus.resteasy.reactive.server.runtime.ResteasyReactiveInitialiser;
import io.quarkus.resteasy.reactive.server.runtime.ResteasyReactiveRecorder;
import io.quarkus.resteasy.reactive.server.runtime.observability.ObservabilityIntegrationRecorder;
import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.vertx.http.runtime.VertxHttpBuildTimeConfig;
import io.smallrye.config.SmallRyeConfig;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.chorem.pollen.rest.api.Choice;
import org.chorem.pollen.rest.api.Comment;
import org.chorem.pollen.rest.api.Credential;
import org.chorem.pollen.rest.api.Credentials;
import org.chorem.pollen.rest.api.EmailAddress;
import org.chorem.pollen.rest.api.FavoriteList.Child;
import org.chorem.pollen.rest.api.FavoriteList;
import org.chorem.pollen.rest.api.Feedback;
import org.chorem.pollen.rest.api.LoginProvider;
import org.chorem.pollen.rest.api.Member;
import org.chorem.pollen.rest.api.Poll;
import org.chorem.pollen.rest.api.PollenResource;
import org.chorem.pollen.rest.api.Report;
import org.chorem.pollen.rest.api.User;
import org.chorem.pollen.rest.api.Vote;
import org.chorem.pollen.rest.api.VoterList;
import org.chorem.pollen.rest.api.v1.AuthApi;
import org.chorem.pollen.rest.api.v1.ChoiceApi;
import org.chorem.pollen.rest.api.v1.CommentApi;
import org.chorem.pollen.rest.api.v1.FavoriteListApi;
import org.chorem.pollen.rest.api.v1.FeedbackApi;
import org.chorem.pollen.rest.api.v1.GtuApi;
import org.chorem.pollen.rest.api.v1.HealthApi;
import org.chorem.pollen.rest.api.v1.PollApi;
import org.chorem.pollen.rest.api.v1.PollenResourceApi;
import org.chorem.pollen.rest.api.v1.PollenUserApi;
import org.chorem.pollen.rest.api.v1.ReportApi;
import org.chorem.pollen.rest.api.v1.TransverseApi;
import org.chorem.pollen.rest.api.v1.VoteApi;
import org.chorem.pollen.rest.api.v1.VoteCountingApi;
import org.chorem.pollen.rest.api.v1.VoteCountingTypeApi;
import org.chorem.pollen.rest.api.v1.VoterListApi;
import org.chorem.pollen.rest.api.v2.AuthResource;
import org.chorem.pollen.rest.api.v2.CommentResource;
import org.chorem.pollen.rest.api.v2.HealthResource;
import org.chorem.pollen.rest.api.v2.PollResource;
import org.chorem.pollen.rest.api.v2.UserResource;
import org.eclipse.microprofile.config.ConfigProvider;
import org.jboss.resteasy.reactive.common.ResteasyReactiveConfig;
import org.jboss.resteasy.reactive.common.core.UnmanagedBeanFactory;
import org.jboss.resteasy.reactive.common.model.MethodParameter;
import org.jboss.resteasy.reactive.common.model.ParameterType;
import org.jboss.resteasy.reactive.common.model.ResourceClass;
import org.jboss.resteasy.reactive.common.model.ResourceInterceptors;
import org.jboss.resteasy.reactive.common.model.ResourceParamConverterProvider;
import org.jboss.resteasy.reactive.server.core.DeploymentInfo;
import org.jboss.resteasy.reactive.server.core.ExceptionMapping;
import org.jboss.resteasy.reactive.server.core.ServerSerialisers;
import org.jboss.resteasy.reactive.server.core.parameters.converters.RuntimeResolvedConverter;
import org.jboss.resteasy.reactive.server.model.ContextResolvers;
import org.jboss.resteasy.reactive.server.model.DynamicFeatures;
import org.jboss.resteasy.reactive.server.model.Features;
import org.jboss.resteasy.reactive.server.model.ParamConverterProviders;
import org.jboss.resteasy.reactive.server.model.ServerMethodParameter;
import org.jboss.resteasy.reactive.server.model.ServerResourceMethod;
import org.jboss.resteasy.reactive.server.spi.EndpointInvoker;
import org.jboss.resteasy.reactive.spi.BeanFactory;

/**
 * Startup task that builds the REST deployment from the factories and invokers that the endpoint
 * task stored and the serialisers of the serializer task, then stores the deployment (proxykey396)
 * and its handlers (proxykey399, proxykey400, proxykey406). The endpoint table below gives each
 * endpoint its verb, path, invoker key and parameters; the Java method and its types are read from
 * the resource class.
 */
public class ResteasyReactiveProcessor$setupDeployment implements StartupTask {
    /**
     * The default produces and consumes type; the same array instance is given to every JSON
     * endpoint.
     */
    private static final String[] JSON = { "application/json" };
    /**
     * Prefixes for the voter list rows; VLM expands to
     * /v1/polls/{pollId}/voterLists/{voterListId}/members/{memberId}.
     */
    private static final String VL = "/v1/polls/{pollId}/voterLists", VLI = VL + "/{voterListId}",
            VLM = VLI + "/members/{memberId}";
    /**
     * Prefixes for the favourite list rows; FAVC, for example, expands to
     * /v1/favoriteLists/{listId}/children/{childId}.
     */
    private static final String FAV = "/v1/favoriteLists", FAVL = FAV + "/{listId}", FAVM = FAVL + "/members/{memberId}",
            FAVC = FAVL + "/children/{childId}";
    /**
     * Set at the start of deploy_0 and read by the instance helpers; the static helpers don't use
     * it.
     */
    private StartupContext context;

    @Override
    public void deploy(StartupContext $startupContext) {
        $startupContext.setCurrentBuildStepName("ResteasyReactiveProcessor.setupDeployment");
        deploy_0($startupContext, $quarkus$createArray());
    }

    public void deploy_0(StartupContext $startupContext, Object[] objectArray) {
        // Must come before the table below, because its rows call endpoint and resource while the
        // list is built, and both read keys through this field.
        context = $startupContext;
        // In the table, comment + "/reports" becomes
        // /v1/polls/{pollId}/comments/{commentId}/reports.
        String comments = "/v1/polls/{pollId}/comments", comment = comments + "/{commentId}";
        // Same shape for comments on a choice, one level deeper under /choices/{choiceId}.
        String choiceComments = "/v1/polls/{pollId}/choices/{choiceId}/comments", choiceComment = choiceComments + "/{commentId}";
        // In each row the numbers are context keys, read as "proxykey" followed by the number: the
        // first argument of resource names the bean factory, and the second argument of each verb
        // call names the invoker. Parameters must be listed in the Java method's order and with
        // its erased types, because resolve looks the method up by exactly that list. Literal
        // paths such as /v1/users/me can sit beside templates such as /v1/users/{userId}, since
        // JAX-RS matching prefers more literal characters.
        List<ResourceClass> classes = List.of(
                resource(274, HealthApi.class,
                        get("/v1/health", 275)),
                resource(264, TransverseApi.class,
                        get("/v1/configuration", 265)),
                resource(192, VoteCountingTypeApi.class,
                        get("/v1/voteCountingTypes", 194),
                        get("/v1/voteCountingTypes/{id}", 193, path("id", String.class))),
                resource(259, HealthResource.class,
                        get("/v2/health", 260)),
                resource(150, AuthApi.class,
                        post("/v1/auth/login", 152, body(Credentials.class)),
                        post("/v1/auth/login2", 153, form("login"), form("password")),
                        put("/v1/auth/login2", 164, form("login"), form("password")),
                        delete("/v1/auth/login", 163, auth()),
                        post("/v1/auth/lostPassword", 155, body(Credentials.class)),
                        post("/v1/auth/validation", 156, body(Credentials.class)),
                        put("/v1/auth/validation", 165, body(Credentials.class)),
                        post("/v1/auth/providers", 151, body(LoginProvider.class)),
                        post("/v1/auth/providers/{providerId}", 157, providerId(), body(LoginProvider.class)),
                        put("/v1/auth/providers/{providerId}", 166, providerId(), body(LoginProvider.class)),
                        delete("/v1/auth/providers/{providerId}", 162, providerId()),
                        get("/v1/auth/providers", 159),
                        get("/v1/auth/providers/active", 158),
                        get("/v1/auth/providers/available", 160, auth()),
                        produces("text/plain", get("/v1/auth/providers/{providerId}/url", 161,
                                providerId(), query("redirectUri"))),
                        post("/v1/auth/providers/{providerId}/login", 154, providerId(),
                                form("code"), form("state"), form("redirectUri"))),
                resource(147, AuthResource.class,
                        post("/v2/auth/login", 148, body(Credentials.class)),
                        delete("/v2/auth/login", 149, auth())),
                resource(285, PollenUserApi.class,
                        post("/v1/users", 291, body(User.class)),
                        get("/v1/users", 299),
                        get("/v1/users/me", 296, auth()),
                        get("/v1/users/{userId}", 297, userId()),
                        post("/v1/users/{userId}", 292, userId(), body(User.class)),
                        delete("/v1/users/{userId}", 300, userId()),
                        post("/v1/users/me/password", 289, auth(), body(Map.class)),
                        put("/v1/users/me/password", 306, auth(), body(Map.class)),
                        post("/v1/users/me/emails", 286, auth(), body(EmailAddress.class)),
                        post("/v1/users/{userId}/emails", 287, userId(), body(EmailAddress.class)),
                        post("/v1/users/me/emails/{emailId}", 293, auth(), emailId(), body(EmailAddress.class)),
                        post("/v1/users/{userId}/emails/{emailId}", 294, userId(), emailId(),
                                body(EmailAddress.class)),
                        delete("/v1/users/me/emails/{emailId}", 304, auth(), emailId()),
                        delete("/v1/users/{userId}/emails/{emailId}", 305, userId(), emailId()),
                        put("/v1/users/me/emails/{emailId}/default", 307, auth(), emailId()),
                        put("/v1/users/{userId}/emails/{emailId}/default", 308, userId(), emailId()),
                        put("/v1/users/me/emails/{emailId}/validated", 309, emailId(), query("token")),
                        put("/v1/users/{userId}/emails/{emailId}/validated", 310, userId(), emailId()),
                        post("/v1/users/me/credentials", 288, auth(), body(Credential.class)),
                        delete("/v1/users/me/credentials/{credentialId}", 303, auth(), path("credentialId", Credential.class)),
                        consumes("*/*", post("/v1/users/me/resources", 290, auth(), query("name"), header("Content-Type"), body(byte[].class))),
                        post("/v1/users/me/avatar", 295, auth(), body(Map.class)),
                        produces(null, get("/v1/users/{userId}/avatar", 298, userId())),
                        delete("/v1/users/me/avatar", 301, auth()),
                        delete("/v1/users/{userId}/avatar", 302, userId())),
                resource(261, UserResource.class,
                        get("/v2/users/me", 262, auth()),
                        get("/v2/users/{userId}", 263, userId())),
                resource(195, GtuApi.class,
                        get("/v1/gtus", 198),
                        get("/v1/gtus/current", 197),
                        get("/v1/gtus/validated", 199, auth()),
                        post("/v1/gtus/validated", 196, auth()),
                        put("/v1/gtus/validated", 200, auth())),
                resource(266, FeedbackApi.class,
                        post("/v1/feedback", 267, body(Feedback.class))),
                resource(139, PollenResourceApi.class,
                        consumes("*/*", post("/v1/resources", 140, query("name"), header("Content-Type"), body(byte[].class))),
                        post("/v1/resources/base64", 141, body(Map.class)),
                        produces(null, get("/v1/resources/{resourceId}", 145, resourceId())),
                        produces(null, get("/v1/resources/{resourceId}/download", 142, resourceId())),
                        get("/v1/resources/{resourceId}/meta", 143, resourceId()),
                        produces(null, get("/v1/resources/{resourceId}/preview", 144, resourceId())),
                        delete("/v1/resources/{resourceId}", 146, resourceId())),
                resource(240, CommentApi.class,
                        post(comments, 241, pollId(), body(Comment.class)),
                        get(comments, 250, pollId()),
                        get(comment, 249, pollId(), commentId()),
                        post(comment, 245, pollId(), commentId(), body(Comment.class)),
                        put(comment, 257, pollId(), commentId(), body(Comment.class)),
                        delete(comment, 255, pollId(), commentId()),
                        post(choiceComments, 242, pollId(), choiceId(), body(Comment.class)),
                        get(choiceComments, 252, pollId(), choiceId()),
                        get(choiceComment, 251, pollId(), choiceId(), commentId()),
                        post(choiceComment, 246, pollId(), choiceId(), commentId(), body(Comment.class)),
                        put(choiceComment, 258, pollId(), choiceId(), commentId(), body(Comment.class)),
                        delete(choiceComment, 256, pollId(), choiceId(), commentId()),
                        post(comment + "/reports", 244, pollId(), commentId(), body(Report.class)),
                        get(comment + "/reports", 254, pollId(), commentId()),
                        post(comment + "/reports/{reportId}", 248, pollId(), commentId(), reportId(), body(Report.class)),
                        post(choiceComment + "/reports", 243, pollId(), choiceId(), commentId(), body(Report.class)),
                        get(choiceComment + "/reports", 253, pollId(), choiceId(), commentId()),
                        post(choiceComment + "/reports/{reportId}", 247, pollId(), choiceId(), commentId(), reportId(), body(Report.class))),
                resource(216, CommentResource.class,
                        post("/v2/polls/{pollId}/comments", 217, pollId(), body(Comment.class)),
                        get("/v2/polls/{pollId}/comments", 218, pollId()),
                        delete("/v2/polls/{pollId}/comments/{commentId}", 219, pollId(), commentId()),
                        put("/v2/polls/{pollId}/comments/{commentId}", 220, pollId(), commentId(), body(Comment.class))),
                resource(311, ReportApi.class,
                        post("/v1/polls/{pollId}/reports", 312, pollId(), body(Report.class)),
                        post("/v1/polls/{pollId}/votes/{voteId}/reports", 313, pollId(), voteId(), body(Report.class)),
                        post("/v1/reports", 314, body(Report.class)),
                        post("/v1/polls/{pollId}/reports/{reportId}", 315, pollId(), reportId(), body(Report.class)),
                        post("/v1/polls/{pollId}/votes/{voteId}/reports/{reportId}", 316, pollId(), voteId(), reportId(), body(Report.class)),
                        post("/v1/reports/{reportId}", 317, reportId(), body(Report.class)),
                        get("/v1/polls/{pollId}/reports", 318, pollId()),
                        get("/v1/polls/{pollId}/votes/{voteId}/reports", 319, pollId(), voteId()),
                        get("/v1/reports", 320)),
                resource(201, PollApi.class,
                        post("/v1/polls", 204, auth(), body(Poll.class)),
                        get("/v1/polls/{pollId}", 209, pollId()),
                        post("/v1/polls/{pollId}", 205, pollId(), body(Poll.class)),
                        put("/v1/polls/{pollId}", 214, pollId(), body(Poll.class)),
                        get("/v1/polls", 210, auth()),
                        delete("/v1/polls/{pollId}", 211, pollId()),
                        put("/v1/polls/{pollId}/owner", 212, auth(), pollId()),
                        put("/v1/polls/{pollId}/closed", 213, pollId()),
                        put("/v1/polls/{pollId}/opened", 215, pollId()),
                        post("/v1/polls/{pollId}/clone", 203, pollId()),
                        post("/v1/polls/{pollId}/choices", 202, pollId(), body(Choice.class)),
                        produces("text/csv", get("/v1/polls/{pollId}/export", 206, pollId())),
                        produces("application/atom+xml", get("/v1/polls/{pollId}/feed", 207, pollId())),
                        get("/v1/polls/{pollId}/invalidEmails", 208, pollId())),
                resource(268, ChoiceApi.class,
                        get("/v1/polls/{pollId}/choices", 271, pollId()),
                        get("/v1/polls/{pollId}/choices/{choiceId}", 270, pollId(), choiceId()),
                        post("/v1/polls/{pollId}/choices/{choiceId}", 269, pollId(), choiceId(), body(Choice.class)),
                        put("/v1/polls/{pollId}/choices/{choiceId}", 273, pollId(), choiceId(), body(Choice.class)),
                        delete("/v1/polls/{pollId}/choices/{choiceId}", 272, pollId(), choiceId())),
                resource(278, VoteApi.class,
                        post("/v1/polls/{pollId}/votes", 279, pollId(), query("token"), body(Vote.class)),
                        get("/v1/polls/{pollId}/votes", 282, pollId()),
                        get("/v1/polls/{pollId}/votes/{voteId}", 281, pollId(), voteId()),
                        post("/v1/polls/{pollId}/votes/{voteId}", 280, pollId(), voteId(), body(Vote.class)),
                        put("/v1/polls/{pollId}/votes/{voteId}", 284, pollId(), voteId(), body(Vote.class)),
                        delete("/v1/polls/{pollId}/votes/{voteId}", 283, pollId(), voteId())),
                resource(135, VoteCountingApi.class,
                        get("/v1/polls/{pollId}/result", 138, pollId()),
                        get("/v1/polls/{pollId}/result/{voterListId}", 137, pollId(), voterListId())),
                resource(276, PollResource.class,
                        get("/v2/polls", 277, auth(), query("search"))),
                resource(221, VoterListApi.class,
                        post("/v1/polls/{pollId}/voters", 239, pollId(), body(List.class)),
                        get(VL, 230, pollId()),
                        get(VLI, 229, pollId(), voterListId()),
                        post(VLI, 224, pollId(), voterListId(), body(VoterList.class)),
                        put(VLI, 238, pollId(), voterListId(), body(VoterList.class)),
                        delete(VLI, 236, pollId(), voterListId()),
                        post(VLI + "/members", 222, pollId(), voterListId(), body(Member.class)),
                        get(VLI + "/members", 227, pollId(), voterListId()),
                        get("/v1/polls/{pollId}/members", 228, pollId()),
                        get(VLM, 226, pollId(), voterListId(), memberId()),
                        post(VLM, 223, pollId(), voterListId(), memberId(), body(Member.class)),
                        put(VLM, 237, pollId(), voterListId(), memberId(), body(Member.class)),
                        delete(VLM, 235, pollId(), voterListId(), memberId()),
                        post(VLM + "/invitation", 233, pollId(), voterListId(), memberId()),
                        post(VLI + "/invitation", 234, pollId(), voterListId()),
                        put(VLM + "/invitation", 231, pollId(), voterListId(), memberId()),
                        put(VLI + "/invitation", 232, pollId(), voterListId()),
                        get(VL + "/export", 225, pollId())),
                resource(167, FavoriteListApi.class,
                        post(FAV, 170, auth(), body(FavoriteList.class)),
                        get(FAV, 183, auth()),
                        get(FAVL, 182, auth(), listId()),
                        post(FAVL, 172, auth(), listId(), body(FavoriteList.class)),
                        put(FAVL, 190, auth(), listId(), body(FavoriteList.class)),
                        delete(FAVL, 186, auth(), listId()),
                        post(FAVL + "/members", 169, auth(), listId(), body(Member.class)),
                        get(FAVL + "/members", 185, auth(), listId()),
                        get(FAVM, 184, auth(), listId(), memberId()),
                        post(FAVM, 173, auth(), listId(), memberId(), body(Member.class)),
                        put(FAVM, 191, auth(), listId(), memberId(), body(Member.class)),
                        delete(FAVM, 188, auth(), listId(), memberId()),
                        post(FAVL + "/children", 168, auth(), listId(), body(Child.class)),
                        get(FAVL + "/children", 181, auth(), listId()),
                        get(FAVC, 180, auth(), listId(), path("childId", String.class)),
                        post(FAVC, 171, auth(), listId(), path("childId", String.class), body(Child.class)),
                        put(FAVC, 189, auth(), listId(), path("childId", String.class), body(Child.class)),
                        delete(FAVC, 187, auth(), listId(), path("childId", String.class)),
                        get(FAVL + "/allChildren", 179, auth(), listId()),
                        consumes("text/csv", post(FAVL + "/members/csv", 174, auth(), listId(), body(String.class))),
                        post(FAVL + "/members/ldap", 175, auth(), listId(), body(FavoriteListApi.Ldap.class)),
                        post(FAVL + "/members/voterList/{voterListId}", 176, auth(), listId(), voterListId(),
                                parameter(ParameterType.QUERY, "pollId", Poll.class)),
                        post(FAV + "/import", 177, auth(), body(List.class)),
                        get(FAV + "/export", 178, auth())));

        // The recorder supplies the factory creator, the proxy unwrapper, the deployment and its
        // handlers below.
        ResteasyReactiveRecorder recorder = new ResteasyReactiveRecorder();
        // The bean container stored by the ArC task; resource factories are created through it.
        BeanContainer container = (BeanContainer) context.getValue("proxykey120");
        ParamConverterProviders converters = new ParamConverterProviders();
        // The one converter provider for request parameters: the class name identifies it, and the
        // factory under proxykey134 makes its instance.
        ResourceParamConverterProvider converter = new ResourceParamConverterProvider();
        converter.setFactory((BeanFactory) context.getValue("proxykey134"));
        converter.setClassName("org.chorem.pollen.rest.api.converter.PollenConverterProvider");
        // It is the only ParamConverterProvider, so the parameters given a
        // RuntimeResolvedConverter are resolved against it.
        converters.addParamConverterProviders(converter);
        // Apart from the serialisers, resource classes and converter, every registry starts empty:
        // no interceptors, exception mappings, context resolvers or features. The resource list is
        // copied into an ArrayList because List.of gives an unmodifiable list. The
        // ResteasyReactiveConfig numbers and the application path are fixed here rather than read
        // from config.
        DeploymentInfo info = new DeploymentInfo()
                .setInterceptors(new ResourceInterceptors())
                .setExceptionMapping(new ExceptionMapping())
                .setCtxResolvers(new ContextResolvers())
                .setFeatures(new Features())
                .setDynamicFeatures(new DynamicFeatures())
                .setSerialisers((ServerSerialisers) context.getValue("proxykey322"))
                .setResourceClasses(new ArrayList<>(classes))
                .setLocatableResourceClasses(new ArrayList<>())
                .setParamConverterProviders(converters)
                .setFactoryCreator(recorder.factoryCreator(container))
                .setClientProxyUnwrapper(recorder.clientProxyUnwrapper())
                .setResteasyReactiveConfig(new ResteasyReactiveConfig(10240, 128, 8191, true, true))
                .setGlobalHandlerCustomizers(new ArrayList<>())
                .setApplicationPath("/");
        // Builds the runtime deployment. The VertxHttpBuildTimeConfig mapping must be registered
        // in ApplicationImpl, and the initialiser passed does nothing.
        RuntimeValue deployment = recorder.createDeployment("/", info, container,
                (ShutdownContext) context.getValue("io.quarkus.runtime.ShutdownContext"),
                ((SmallRyeConfig) ConfigProvider.getConfig()).getConfigMapping(VertxHttpBuildTimeConfig.class),
                null, new UnmanagedBeanFactory<ResteasyReactiveInitialiser>(ignored -> {
                }), LaunchMode.NORMAL, false);
        // Stored before the handlers are made from it, under its own key, so other tasks can read
        // it.
        context.putValue("proxykey396", deployment);
        // The initial handler is the base that both the request handler and the failure handler
        // are built on; the four true flags below are passed as they stand.
        RuntimeValue initialHandler = recorder.restInitialHandler(deployment);
        context.putValue("proxykey399", recorder.handler(initialHandler));
        context.putValue("proxykey400", recorder.failureHandler(initialHandler, true, true, true, true));
        // The pre-authentication failure handler is made from the deployment itself, not from the
        // initial handler.
        context.putValue("proxykey406", new ObservabilityIntegrationRecorder().preAuthFailureHandler(deployment));
    }

    /**
     * Each resource is mounted at the root path, so the table holds full endpoint paths; for
     * example, factory key 274 reads proxykey274.
     */
    private ResourceClass resource(int factoryKey, Class<?> type, ServerResourceMethod... methods) {
        ResourceClass resourceClass = new ResourceClass();
        resourceClass.setClassName(type.getName());
        resourceClass.setFactory((BeanFactory) context.getValue("proxykey" + factoryKey));
        resourceClass.setPath("/");
        for (ServerResourceMethod method : methods) {
            // Resolving each method as it is added means a bad row fails here, with an error
            // naming the method and the class.
            resolve(type, method);
            resourceClass.getMethods().add(method);
        }
        return resourceClass;
    }

    /**
     * The verb helpers only fix the HTTP method; endpoint does everything else.
     */
    private ServerResourceMethod get(String path, int invokerKey, ServerMethodParameter... parameters) {
        return endpoint("GET", path, invokerKey, parameters);
    }

    private ServerResourceMethod post(String path, int invokerKey, ServerMethodParameter... parameters) {
        return endpoint("POST", path, invokerKey, parameters);
    }

    private ServerResourceMethod put(String path, int invokerKey, ServerMethodParameter... parameters) {
        return endpoint("PUT", path, invokerKey, parameters);
    }

    private ServerResourceMethod delete(String path, int invokerKey, ServerMethodParameter... parameters) {
        return endpoint("DELETE", path, invokerKey, parameters);
    }

    /** Sets the media type an endpoint produces, where it is not JSON. */
    private static ServerResourceMethod produces(String mediaType, ServerResourceMethod method) {
        // Passing null clears the JSON default and leaves no declared produced type, as the avatar
        // and resource reads use.
        method.setProduces(mediaType == null ? null : new String[] { mediaType });
        return method;
    }

    /** Sets the media type an endpoint consumes, where it is not JSON. */
    private static ServerResourceMethod consumes(String mediaType, ServerResourceMethod method) {
        method.setConsumes(new String[] { mediaType });
        return method;
    }

    /** One endpoint: the invoker's class name gives the Java method's name. */
    private ServerResourceMethod endpoint(String verb, String path, int invokerKey, ServerMethodParameter... parameters) {
        // The unchecked cast assumes the key holds a Supplier of EndpointInvoker; a wrong value
        // fails with ClassCastException, and an absent one fails with NullPointerException at get.
        Supplier<EndpointInvoker> invoker = (Supplier<EndpointInvoker>) context.getValue("proxykey" + invokerKey);
        // An invoker instance is made only to read the simple name of its class.
        String name = invoker.get().getClass().getSimpleName();
        boolean form = Arrays.stream(parameters).anyMatch(p -> p.parameterType == ParameterType.FORM);
        boolean body = Arrays.stream(parameters).anyMatch(p -> p.parameterType == ParameterType.BODY);
        ServerResourceMethod endpoint = new ServerResourceMethod();
        endpoint.setHttpMethod(verb);
        endpoint.setPath(path);
        // The Java method name is the text before the last underscore: a simple name such as
        // listPolls_x gives listPolls. A name without an underscore makes substring throw, since
        // lastIndexOf returns -1.
        endpoint.setName(name.substring(0, name.lastIndexOf('_')));
        endpoint.setInvoker(invoker);
        endpoint.setParameters(parameters);
        // Every endpoint is marked blocking, so it runs off the IO thread.
        endpoint.setBlocking(true);
        endpoint.setFormParamRequired(form);
        endpoint.setProduces(JSON);
        // Form parameters win over a body: form endpoints consume url-encoded input, body
        // endpoints consume JSON, and endpoints with neither declare no consumed type.
        endpoint.setConsumes(form ? new String[] { "application/x-www-form-urlencoded" } : body ? JSON : null);
        endpoint.setHandlerChainCustomizers(new ArrayList<>());
        endpoint.setMethodAnnotationNames(Set.of());
        return endpoint;
    }

    /**
     * Finds the Java method of an endpoint by its name and its parameters' erased types, and gives
     * the endpoint the generic types RESTEasy needs.
     */
    private static void resolve(Class<?> type, ServerResourceMethod endpoint) {
        MethodParameter[] parameters = endpoint.getParameters();
        Class<?>[] erased = new Class<?>[parameters.length];
        for (int i = 0; i < parameters.length; i++) {
            // declaredType holds Class.getName(), which Class.forName accepts even for arrays; for
            // example, byte[] is "[B".
            erased[i] = load(parameters[i].declaredType);
        }
        Method method;
        try {
            // getMethod finds only public methods, inherited ones included, and needs the exact
            // erased types: a row that declares Poll for a method taking String does not match.
            method = type.getMethod(endpoint.getName(), erased);
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException("No endpoint method " + endpoint.getName() + " on " + type, e);
        }
        for (int i = 0; i < parameters.length; i++) {
            // Generic forms replace the raw class names that parameter set; for example, a Map
            // body on a method taking Map<String, String> gets that full type name and its
            // signature.
            Type generic = method.getGenericParameterTypes()[i];
            parameters[i].type = generic.getTypeName();
            parameters[i].signature = signature(generic);
        }
        // The return type is kept only as a signature, built by signature below.
        endpoint.setReturnType(signature(method.getGenericReturnType()));
    }

    private static ServerMethodParameter parameter(ParameterType kind, String name, Class<?> type) {
        // Strings, byte arrays and bodies need no converter. Every other type gets a
        // RuntimeResolvedConverter supplier, resolved at runtime against the registered converter
        // providers.
        RuntimeResolvedConverter.Supplier converter = type == String.class || type == byte[].class || kind == ParameterType.BODY
                ? null
                : new RuntimeResolvedConverter.Supplier();
        // Every type field starts as the plain class name; resolve later overwrites type and
        // signature with the generic forms.
        return new ServerMethodParameter(name, type.getName(), type.getName(), type.getName(), kind, true, null,
                converter, null, false, false, false, null, null, null);
    }

    static ServerMethodParameter path(String name, Class<?> type) {
        return parameter(ParameterType.PATH, name, type);
    }

    static ServerMethodParameter query(String name) {
        return parameter(ParameterType.QUERY, name, String.class);
    }

    static ServerMethodParameter form(String name) {
        return parameter(ParameterType.FORM, name, String.class);
    }

    static ServerMethodParameter header(String name) {
        return parameter(ParameterType.HEADER, name, String.class);
    }

    /**
     * A body parameter has no name.
     */
    static ServerMethodParameter body(Class<?> type) {
        return parameter(ParameterType.BODY, null, type);
    }

    /**
     * The id helpers declare the entity type the Java method takes, so the path text reaches the
     * method through the converter; the name must equal the template variable in the path.
     */
    static ServerMethodParameter pollId() {
        return path("pollId", Poll.class);
    }

    static ServerMethodParameter choiceId() {
        return path("choiceId", Choice.class);
    }

    static ServerMethodParameter voteId() {
        return path("voteId", Vote.class);
    }

    static ServerMethodParameter commentId() {
        return path("commentId", Comment.class);
    }

    static ServerMethodParameter reportId() {
        return path("reportId", Report.class);
    }

    static ServerMethodParameter userId() {
        return path("userId", User.class);
    }

    static ServerMethodParameter emailId() {
        return path("emailId", EmailAddress.class);
    }

    static ServerMethodParameter providerId() {
        return path("providerId", LoginProvider.class);
    }

    static ServerMethodParameter resourceId() {
        return path("resourceId", PollenResource.class);
    }

    static ServerMethodParameter voterListId() {
        return path("voterListId", VoterList.class);
    }

    static ServerMethodParameter memberId() {
        return path("memberId", Member.class);
    }

    static ServerMethodParameter listId() {
        return path("listId", FavoriteList.class);
    }

    /** The session token header of the endpoints that need to know who acts. */
    static ServerMethodParameter auth() {
        return header("Authorization");
    }

    private static Class<?> load(String name) {
        try {
            // Passing false loads the class without running its static initialiser; the context
            // class loader is used to find the application's classes.
            return Class.forName(name, false, Thread.currentThread().getContextClassLoader());
        } catch (ClassNotFoundException e) {
            // A missing class stops startup with an unchecked exception.
            throw new IllegalStateException(e);
        }
    }

    /** The JVM signature of a type, as the build would have written it. */
    private static String signature(Type type) {
        // A parameterized type becomes its raw descriptor without the closing semicolon, followed
        // by its arguments in angle brackets. For example, Map<String, String> gives
        // Ljava/util/Map<Ljava/lang/String;Ljava/lang/String;>;. Arguments are handled by
        // recursion, so nested generics work.
        if (type instanceof ParameterizedType parameterized) {
            String raw = ((Class<?>) parameterized.getRawType()).descriptorString();
            return raw.substring(0, raw.length() - 1) + Arrays.stream(parameterized.getActualTypeArguments())
                    .map(ResteasyReactiveProcessor$setupDeployment::signature).collect(Collectors.joining("", "<", ">;"));
        }
        return ((Class<?>) type).descriptorString();
    }

    /**
     * Always empty; it only supplies the array argument that deploy passes to deploy_0.
     */
    public Object[] $quarkus$createArray() {
        return new Object[] {};
    }
}
