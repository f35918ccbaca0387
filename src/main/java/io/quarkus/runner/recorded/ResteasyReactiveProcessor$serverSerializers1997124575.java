/*
 * Builds the server's table of request-body readers and response-body writers at startup. One
 * recorder creates a Serialisers object and stores it in the StartupContext. Each block then asks
 * the recorder for a factory bound to the BeanContainer stored under "proxykey120", wraps that
 * factory in a ResourceWriter or ResourceReader with media types, a priority and sometimes a
 * SERVER constraint, and registers it for a class name. deploy runs deploy_0 and then deploy_1
 * over a two-slot array: deploy_0 stops part-way through the last reader and passes it and the
 * recorder through that array so deploy_1 can finish and register it.
 */
package io.quarkus.runner.recorded;

import io.quarkus.resteasy.reactive.server.runtime.ResteasyReactiveRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.ArrayList;

import org.jboss.resteasy.reactive.common.model.ResourceReader;
import org.jboss.resteasy.reactive.common.model.ResourceWriter;

/**
 * Holds no fields. All state shared between the steps travels through the StartupContext value map
 * and the array that deploy creates, so the two deploy halves only work together when they are
 * given the same context and the same array.
 */
public class ResteasyReactiveProcessor$serverSerializers1997124575 implements StartupTask {

    /**
     * Entry point of the task. It names the current build step on the context, creates the
     * two-slot hand-off array and runs both halves in a fixed order. The order matters because
     * deploy_1 reads both array slots and the "proxykey359" factory, and only deploy_0 fills them.
     */
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("ResteasyReactiveProcessor.serverSerializers");
        // Slot 0 will hold the unfinished last ResourceReader and slot 1 the recorder. Both slots
        // start as null, so running deploy_1 without deploy_0 would throw a NullPointerException
        // on its first call through slot 0.
        Object[] result = $quarkus$createArray();

        deploy_0(context, result);
        // When this call starts, slot 1 holds the same recorder that made every earlier
        // registration, and slot 0 holds a reader that has only its builtin flag set.
        deploy_1(context, result);
    }

    /**
     * Does all of the registration except the tail. It creates the recorder and the Serialisers,
     * then repeats one pattern for each provider class: build a factory, build a holder, register
     * the holder. It leaves the last reader half-built in result[0]. Precondition: the context
     * must already hold a BeanContainer under "proxykey120", because every factory call reads it
     * and casts it to that type.
     */
    public void deploy_0(StartupContext context, Object[] result) {
        // One recorder instance serves every factory and register call in both halves. deploy_1
        // reaches it through result[1] instead of creating a second one.
        ResteasyReactiveRecorder recorder1 = new ResteasyReactiveRecorder();
        // The Serialisers created here is stored under "proxykey322" and read back before each
        // register call, so every reader and writer below goes into this one object. It must be
        // stored before the first registration.
        context.putValue("proxykey322", recorder1.createServerSerialisers());

        // Each block reads the BeanContainer again from "proxykey120" instead of keeping it in a
        // local. The cast on the next line throws ClassCastException if the stored value has
        // another type.
        Object value1 = context.getValue("proxykey120");
        // The factory is built from the provider's class name, given as a string, plus the
        // container. It is published to the context under its own key, and the holder below
        // fetches it from there.
        context.putValue("proxykey324", recorder1.factory("org.jboss.resteasy.reactive.server.vertx.serializers.ServerVertxBufferMessageBodyWriter", ((io.quarkus.arc.runtime.BeanContainer) value1)));

        // Every block follows the same pattern: a new holder is flagged builtin, limited to the
        // SERVER runtime type, given the factory just stored, a media-type list and priority 5000,
        // and only then registered.
        ResourceWriter resourcewriter1 = new ResourceWriter();
        resourcewriter1.setBuiltin(true);
        // RuntimeType.valueOf parses the enum constant by its name. The literal must match a
        // constant exactly; otherwise valueOf throws IllegalArgumentException at startup.
        resourcewriter1.setConstraint(jakarta.ws.rs.RuntimeType.valueOf("SERVER"));
        // The factory is read back by the key written a few lines earlier, so the putValue and
        // getValue keys must stay identical. A mismatch would give this holder some other value.
        // The cast assumes the recorder's factory result is a BeanFactory.
        resourcewriter1.setFactory(((org.jboss.resteasy.reactive.spi.BeanFactory) context.getValue("proxykey324")));
        resourcewriter1.setMediaTypeStrings(java.util.Collections.singletonList("*/*"));
        // Every entry in this task gets the same priority of 5000, so priority alone does not tell
        // apart the entries registered for the same class name.
        resourcewriter1.setPriority(5000);

        Object value2 = context.getValue("proxykey322");
        // The writer is keyed by the fully qualified name of the type it handles, here the Vert.x
        // core Buffer, and is added to the Serialisers object read from the context.
        recorder1.registerWriter(((org.jboss.resteasy.reactive.common.core.Serialisers) value2), "io.vertx.core.buffer.Buffer", resourcewriter1);

        Object value3 = context.getValue("proxykey120");
        // Same pattern for the Mutiny Buffer type, with its own factory class and a new key,
        // proxykey325.
        context.putValue("proxykey325", recorder1.factory("org.jboss.resteasy.reactive.server.vertx.serializers.ServerMutinyBufferMessageBodyWriter", ((io.quarkus.arc.runtime.BeanContainer) value3)));

        ResourceWriter resourcewriter2 = new ResourceWriter();
        resourcewriter2.setBuiltin(true);
        resourcewriter2.setConstraint(jakarta.ws.rs.RuntimeType.valueOf("SERVER"));
        resourcewriter2.setFactory(((org.jboss.resteasy.reactive.spi.BeanFactory) context.getValue("proxykey325")));
        resourcewriter2.setMediaTypeStrings(java.util.Collections.singletonList("*/*"));
        resourcewriter2.setPriority(5000);

        Object value4 = context.getValue("proxykey322");
        // Registration for the Mutiny Buffer; like the Vert.x one, it accepts any media type.
        recorder1.registerWriter(((org.jboss.resteasy.reactive.common.core.Serialisers) value4), "io.vertx.mutiny.core.buffer.Buffer", resourcewriter2);

        Object value5 = context.getValue("proxykey120");
        // Same pattern again for the Vert.x AsyncFile type, under proxykey326.
        context.putValue("proxykey326", recorder1.factory("org.jboss.resteasy.reactive.server.vertx.serializers.ServerVertxAsyncFileMessageBodyWriter", ((io.quarkus.arc.runtime.BeanContainer) value5)));

        ResourceWriter resourcewriter3 = new ResourceWriter();
        resourcewriter3.setBuiltin(true);
        resourcewriter3.setConstraint(jakarta.ws.rs.RuntimeType.valueOf("SERVER"));
        resourcewriter3.setFactory(((org.jboss.resteasy.reactive.spi.BeanFactory) context.getValue("proxykey326")));
        resourcewriter3.setMediaTypeStrings(java.util.Collections.singletonList("*/*"));
        resourcewriter3.setPriority(5000);

        Object value6 = context.getValue("proxykey322");
        recorder1.registerWriter(((org.jboss.resteasy.reactive.common.core.Serialisers) value6), "io.vertx.core.file.AsyncFile", resourcewriter3);

        Object value7 = context.getValue("proxykey120");
        // Mutiny AsyncFile variant, under proxykey327; its holder below has the same settings as
        // the three writers before it.
        context.putValue("proxykey327", recorder1.factory("org.jboss.resteasy.reactive.server.vertx.serializers.ServerMutinyAsyncFileMessageBodyWriter", ((io.quarkus.arc.runtime.BeanContainer) value7)));

        ResourceWriter resourcewriter4 = new ResourceWriter();
        resourcewriter4.setBuiltin(true);
        resourcewriter4.setConstraint(jakarta.ws.rs.RuntimeType.valueOf("SERVER"));
        resourcewriter4.setFactory(((org.jboss.resteasy.reactive.spi.BeanFactory) context.getValue("proxykey327")));
        resourcewriter4.setMediaTypeStrings(java.util.Collections.singletonList("*/*"));
        resourcewriter4.setPriority(5000);

        Object value8 = context.getValue("proxykey322");
        recorder1.registerWriter(((org.jboss.resteasy.reactive.common.core.Serialisers) value8), "io.vertx.mutiny.core.file.AsyncFile", resourcewriter4);

        Object value9 = context.getValue("proxykey120");
        // The Jackson writer is the first entry whose media types come from a three-element list
        // rather than a singleton.
        context.putValue("proxykey328", recorder1.factory("io.quarkus.resteasy.reactive.jackson.runtime.serialisers.FullyFeaturedServerJacksonMessageBodyWriter", ((io.quarkus.arc.runtime.BeanContainer) value9)));

        ResourceWriter resourcewriter5 = new ResourceWriter();
        resourcewriter5.setBuiltin(true);
        resourcewriter5.setConstraint(jakarta.ws.rs.RuntimeType.valueOf("SERVER"));
        resourcewriter5.setFactory(((org.jboss.resteasy.reactive.spi.BeanFactory) context.getValue("proxykey328")));
        // Built once with capacity 3 for the three JSON media types. The same list object is then
        // passed to the Jackson writer, both Vert.x JSON writers and the three JSON readers below,
        // six holders in all.
        ArrayList arraylist1 = new ArrayList(3);
        arraylist1.add("application/json");
        arraylist1.add("application/x-ndjson");
        arraylist1.add("application/stream+json");
        resourcewriter5.setMediaTypeStrings(arraylist1);
        resourcewriter5.setPriority(5000);

        Object value10 = context.getValue("proxykey322");
        recorder1.registerWriter(((org.jboss.resteasy.reactive.common.core.Serialisers) value10), "java.lang.Object", resourcewriter5);

        Object value11 = context.getValue("proxykey120");
        // The JsonArray writer reuses the JSON media-type list below instead of building a new
        // one.
        context.putValue("proxykey329", recorder1.factory("io.quarkus.resteasy.reactive.jackson.runtime.serialisers.vertx.VertxJsonArrayMessageBodyWriter", ((io.quarkus.arc.runtime.BeanContainer) value11)));

        ResourceWriter resourcewriter6 = new ResourceWriter();
        resourcewriter6.setBuiltin(true);
        resourcewriter6.setConstraint(jakarta.ws.rs.RuntimeType.valueOf("SERVER"));
        resourcewriter6.setFactory(((org.jboss.resteasy.reactive.spi.BeanFactory) context.getValue("proxykey329")));
        resourcewriter6.setMediaTypeStrings(arraylist1);
        resourcewriter6.setPriority(5000);

        Object value12 = context.getValue("proxykey322");
        // Keyed by the Vert.x JsonArray class name, so this type has its own JSON writer alongside
        // the Object one.
        recorder1.registerWriter(((org.jboss.resteasy.reactive.common.core.Serialisers) value12), "io.vertx.core.json.JsonArray", resourcewriter6);

        Object value13 = context.getValue("proxykey120");
        // Same pattern for JsonObject, under proxykey330.
        context.putValue("proxykey330", recorder1.factory("io.quarkus.resteasy.reactive.jackson.runtime.serialisers.vertx.VertxJsonObjectMessageBodyWriter", ((io.quarkus.arc.runtime.BeanContainer) value13)));

        ResourceWriter resourcewriter7 = new ResourceWriter();
        resourcewriter7.setBuiltin(true);
        resourcewriter7.setConstraint(jakarta.ws.rs.RuntimeType.valueOf("SERVER"));
        resourcewriter7.setFactory(((org.jboss.resteasy.reactive.spi.BeanFactory) context.getValue("proxykey330")));
        resourcewriter7.setMediaTypeStrings(arraylist1);
        resourcewriter7.setPriority(5000);

        Object value14 = context.getValue("proxykey322");
        recorder1.registerWriter(((org.jboss.resteasy.reactive.common.core.Serialisers) value14), "io.vertx.core.json.JsonObject", resourcewriter7);

        Object value15 = context.getValue("proxykey120");
        // First reader factory. Readers are built the same way as writers, but with a
        // ResourceReader holder and registerReader.
        context.putValue("proxykey331", recorder1.factory("io.quarkus.resteasy.reactive.server.runtime.QuarkusServerPathBodyHandler", ((io.quarkus.arc.runtime.BeanContainer) value15)));

        ResourceReader resourcereader1 = new ResourceReader();
        resourcereader1.setBuiltin(true);
        resourcereader1.setConstraint(jakarta.ws.rs.RuntimeType.valueOf("SERVER"));
        resourcereader1.setFactory(((org.jboss.resteasy.reactive.spi.BeanFactory) context.getValue("proxykey331")));
        resourcereader1.setMediaTypeStrings(java.util.Collections.singletonList("*/*"));
        resourcereader1.setPriority(5000);

        Object value16 = context.getValue("proxykey322");
        // Registered for java.nio.file.Path. A writer for the same type is added later with a
        // different handler class, because readers and writers are registered through separate
        // calls.
        recorder1.registerReader(((org.jboss.resteasy.reactive.common.core.Serialisers) value16), "java.nio.file.Path", resourcereader1);

        Object value17 = context.getValue("proxykey120");
        // The Jackson reader factory, paired with the Jackson writer above and limited to the same
        // three JSON media types.
        context.putValue("proxykey332", recorder1.factory("io.quarkus.resteasy.reactive.jackson.runtime.serialisers.FullyFeaturedServerJacksonMessageBodyReader", ((io.quarkus.arc.runtime.BeanContainer) value17)));

        ResourceReader resourcereader2 = new ResourceReader();
        resourcereader2.setBuiltin(true);
        resourcereader2.setConstraint(jakarta.ws.rs.RuntimeType.valueOf("SERVER"));
        resourcereader2.setFactory(((org.jboss.resteasy.reactive.spi.BeanFactory) context.getValue("proxykey332")));
        resourcereader2.setMediaTypeStrings(arraylist1);
        resourcereader2.setPriority(5000);

        Object value18 = context.getValue("proxykey322");
        // A reader for java.lang.Object under the JSON types. deploy_1 adds a second Object reader
        // for text/plain.
        recorder1.registerReader(((org.jboss.resteasy.reactive.common.core.Serialisers) value18), "java.lang.Object", resourcereader2);

        Object value19 = context.getValue("proxykey120");
        context.putValue("proxykey333", recorder1.factory("io.quarkus.resteasy.reactive.jackson.runtime.serialisers.vertx.VertxJsonArrayMessageBodyReader", ((io.quarkus.arc.runtime.BeanContainer) value19)));

        ResourceReader resourcereader3 = new ResourceReader();
        resourcereader3.setBuiltin(true);
        resourcereader3.setConstraint(jakarta.ws.rs.RuntimeType.valueOf("SERVER"));
        resourcereader3.setFactory(((org.jboss.resteasy.reactive.spi.BeanFactory) context.getValue("proxykey333")));
        resourcereader3.setMediaTypeStrings(arraylist1);
        resourcereader3.setPriority(5000);

        Object value20 = context.getValue("proxykey322");
        // The JsonArray reader, keyed by the Vert.x class name like its writer.
        recorder1.registerReader(((org.jboss.resteasy.reactive.common.core.Serialisers) value20), "io.vertx.core.json.JsonArray", resourcereader3);

        Object value21 = context.getValue("proxykey120");
        context.putValue("proxykey334", recorder1.factory("io.quarkus.resteasy.reactive.jackson.runtime.serialisers.vertx.VertxJsonObjectMessageBodyReader", ((io.quarkus.arc.runtime.BeanContainer) value21)));

        ResourceReader resourcereader4 = new ResourceReader();
        resourcereader4.setBuiltin(true);
        resourcereader4.setConstraint(jakarta.ws.rs.RuntimeType.valueOf("SERVER"));
        resourcereader4.setFactory(((org.jboss.resteasy.reactive.spi.BeanFactory) context.getValue("proxykey334")));
        resourcereader4.setMediaTypeStrings(arraylist1);
        resourcereader4.setPriority(5000);

        Object value22 = context.getValue("proxykey322");
        // The JsonObject reader. It is the last holder that sets a constraint until the reader
        // finished in deploy_1.
        recorder1.registerReader(((org.jboss.resteasy.reactive.common.core.Serialisers) value22), "io.vertx.core.json.JsonObject", resourcereader4);

        Object value23 = context.getValue("proxykey120");
        // From here on, the holders skip setConstraint. Unlike the entries above, they carry no
        // SERVER runtime type; only the last reader, finished in deploy_1, sets it again.
        context.putValue("proxykey335", recorder1.factory("org.jboss.resteasy.reactive.server.providers.serialisers.ServerStringMessageBodyHandler", ((io.quarkus.arc.runtime.BeanContainer) value23)));

        ResourceWriter resourcewriter8 = new ResourceWriter();
        resourcewriter8.setBuiltin(true);
        resourcewriter8.setFactory(((org.jboss.resteasy.reactive.spi.BeanFactory) context.getValue("proxykey335")));
        resourcewriter8.setMediaTypeStrings(java.util.Collections.singletonList("text/plain"));
        resourcewriter8.setPriority(5000);

        Object value24 = context.getValue("proxykey322");
        // The same handler class gets a separate factory and key for each writer of String,
        // Number, Boolean, Character and Object (five writers), plus one more factory for the
        // String reader later.
        recorder1.registerWriter(((org.jboss.resteasy.reactive.common.core.Serialisers) value24), "java.lang.String", resourcewriter8);

        Object value25 = context.getValue("proxykey120");
        context.putValue("proxykey336", recorder1.factory("org.jboss.resteasy.reactive.server.providers.serialisers.ServerStringMessageBodyHandler", ((io.quarkus.arc.runtime.BeanContainer) value25)));

        ResourceWriter resourcewriter9 = new ResourceWriter();
        resourcewriter9.setBuiltin(true);
        resourcewriter9.setFactory(((org.jboss.resteasy.reactive.spi.BeanFactory) context.getValue("proxykey336")));
        resourcewriter9.setMediaTypeStrings(java.util.Collections.singletonList("text/plain"));
        resourcewriter9.setPriority(5000);

        Object value26 = context.getValue("proxykey322");
        // Number is written as text/plain by the same handler class used for String.
        recorder1.registerWriter(((org.jboss.resteasy.reactive.common.core.Serialisers) value26), "java.lang.Number", resourcewriter9);

        Object value27 = context.getValue("proxykey120");
        context.putValue("proxykey337", recorder1.factory("org.jboss.resteasy.reactive.server.providers.serialisers.ServerStringMessageBodyHandler", ((io.quarkus.arc.runtime.BeanContainer) value27)));

        ResourceWriter resourcewriter10 = new ResourceWriter();
        resourcewriter10.setBuiltin(true);
        resourcewriter10.setFactory(((org.jboss.resteasy.reactive.spi.BeanFactory) context.getValue("proxykey337")));
        resourcewriter10.setMediaTypeStrings(java.util.Collections.singletonList("text/plain"));
        resourcewriter10.setPriority(5000);

        Object value28 = context.getValue("proxykey322");
        // Boolean writer, text/plain only, built from its own factory under proxykey337.
        recorder1.registerWriter(((org.jboss.resteasy.reactive.common.core.Serialisers) value28), "java.lang.Boolean", resourcewriter10);

        Object value29 = context.getValue("proxykey120");
        context.putValue("proxykey338", recorder1.factory("org.jboss.resteasy.reactive.server.providers.serialisers.ServerStringMessageBodyHandler", ((io.quarkus.arc.runtime.BeanContainer) value29)));

        ResourceWriter resourcewriter11 = new ResourceWriter();
        resourcewriter11.setBuiltin(true);
        resourcewriter11.setFactory(((org.jboss.resteasy.reactive.spi.BeanFactory) context.getValue("proxykey338")));
        resourcewriter11.setMediaTypeStrings(java.util.Collections.singletonList("text/plain"));
        resourcewriter11.setPriority(5000);

        Object value30 = context.getValue("proxykey322");
        // Character writer, text/plain only, under proxykey338.
        recorder1.registerWriter(((org.jboss.resteasy.reactive.common.core.Serialisers) value30), "java.lang.Character", resourcewriter11);

        Object value31 = context.getValue("proxykey120");
        context.putValue("proxykey339", recorder1.factory("org.jboss.resteasy.reactive.server.providers.serialisers.ServerStringMessageBodyHandler", ((io.quarkus.arc.runtime.BeanContainer) value31)));

        ResourceWriter resourcewriter12 = new ResourceWriter();
        resourcewriter12.setBuiltin(true);
        resourcewriter12.setFactory(((org.jboss.resteasy.reactive.spi.BeanFactory) context.getValue("proxykey339")));
        resourcewriter12.setMediaTypeStrings(java.util.Collections.singletonList("*/*"));
        resourcewriter12.setPriority(5000);

        Object value32 = context.getValue("proxykey322");
        recorder1.registerWriter(((org.jboss.resteasy.reactive.common.core.Serialisers) value32), "java.lang.Object", resourcewriter12);

        Object value33 = context.getValue("proxykey120");
        context.putValue("proxykey340", recorder1.factory("org.jboss.resteasy.reactive.server.providers.serialisers.ServerCharArrayMessageBodyHandler", ((io.quarkus.arc.runtime.BeanContainer) value33)));

        ResourceWriter resourcewriter13 = new ResourceWriter();
        resourcewriter13.setBuiltin(true);
        resourcewriter13.setFactory(((org.jboss.resteasy.reactive.spi.BeanFactory) context.getValue("proxykey340")));
        resourcewriter13.setMediaTypeStrings(java.util.Collections.singletonList("text/plain"));
        resourcewriter13.setPriority(5000);

        Object value34 = context.getValue("proxykey322");
        // "[C" is the JVM binary class name for char[], the form Class.getName returns, so this
        // writer handles char arrays as text/plain.
        recorder1.registerWriter(((org.jboss.resteasy.reactive.common.core.Serialisers) value34), "[C", resourcewriter13);

        Object value35 = context.getValue("proxykey120");
        context.putValue("proxykey341", recorder1.factory("org.jboss.resteasy.reactive.server.providers.serialisers.ServerByteArrayMessageBodyHandler", ((io.quarkus.arc.runtime.BeanContainer) value35)));

        ResourceWriter resourcewriter14 = new ResourceWriter();
        resourcewriter14.setBuiltin(true);
        resourcewriter14.setFactory(((org.jboss.resteasy.reactive.spi.BeanFactory) context.getValue("proxykey341")));
        resourcewriter14.setMediaTypeStrings(java.util.Collections.singletonList("*/*"));
        resourcewriter14.setPriority(5000);

        Object value36 = context.getValue("proxykey322");
        // "[B" is the binary name for byte[]. This writer accepts any media type, and a byte[]
        // reader is registered later from a separate factory.
        recorder1.registerWriter(((org.jboss.resteasy.reactive.common.core.Serialisers) value36), "[B", resourcewriter14);

        Object value37 = context.getValue("proxykey120");
        context.putValue("proxykey342", recorder1.factory("org.jboss.resteasy.reactive.server.providers.serialisers.ServerFormUrlEncodedProvider", ((io.quarkus.arc.runtime.BeanContainer) value37)));

        ResourceWriter resourcewriter15 = new ResourceWriter();
        resourcewriter15.setBuiltin(true);
        resourcewriter15.setFactory(((org.jboss.resteasy.reactive.spi.BeanFactory) context.getValue("proxykey342")));
        resourcewriter15.setMediaTypeStrings(java.util.Collections.singletonList("application/x-www-form-urlencoded"));
        resourcewriter15.setPriority(5000);

        Object value38 = context.getValue("proxykey322");
        // MultivaluedMap is written only as application/x-www-form-urlencoded.
        recorder1.registerWriter(((org.jboss.resteasy.reactive.common.core.Serialisers) value38), "jakarta.ws.rs.core.MultivaluedMap", resourcewriter15);

        Object value39 = context.getValue("proxykey120");
        context.putValue("proxykey343", recorder1.factory("org.jboss.resteasy.reactive.server.providers.serialisers.ServerInputStreamMessageBodyHandler", ((io.quarkus.arc.runtime.BeanContainer) value39)));

        ResourceWriter resourcewriter16 = new ResourceWriter();
        resourcewriter16.setBuiltin(true);
        resourcewriter16.setFactory(((org.jboss.resteasy.reactive.spi.BeanFactory) context.getValue("proxykey343")));
        resourcewriter16.setMediaTypeStrings(java.util.Collections.singletonList("*/*"));
        resourcewriter16.setPriority(5000);

        Object value40 = context.getValue("proxykey322");
        // The InputStream writer accepts any media type. A reader for InputStream is registered
        // later, from a second factory of the same handler class.
        recorder1.registerWriter(((org.jboss.resteasy.reactive.common.core.Serialisers) value40), "java.io.InputStream", resourcewriter16);

        Object value41 = context.getValue("proxykey120");
        context.putValue("proxykey344", recorder1.factory("org.jboss.resteasy.reactive.server.providers.serialisers.StreamingOutputMessageBodyWriter", ((io.quarkus.arc.runtime.BeanContainer) value41)));

        ResourceWriter resourcewriter17 = new ResourceWriter();
        resourcewriter17.setBuiltin(true);
        resourcewriter17.setFactory(((org.jboss.resteasy.reactive.spi.BeanFactory) context.getValue("proxykey344")));
        resourcewriter17.setMediaTypeStrings(java.util.Collections.singletonList("*/*"));
        resourcewriter17.setPriority(5000);

        Object value42 = context.getValue("proxykey322");
        // StreamingOutput gets a writer only; no reader for it is registered in this task.
        recorder1.registerWriter(((org.jboss.resteasy.reactive.common.core.Serialisers) value42), "jakarta.ws.rs.core.StreamingOutput", resourcewriter17);

        Object value43 = context.getValue("proxykey120");
        context.putValue("proxykey345", recorder1.factory("org.jboss.resteasy.reactive.server.providers.serialisers.ServerReaderBodyHandler", ((io.quarkus.arc.runtime.BeanContainer) value43)));

        ResourceWriter resourcewriter18 = new ResourceWriter();
        resourcewriter18.setBuiltin(true);
        resourcewriter18.setFactory(((org.jboss.resteasy.reactive.spi.BeanFactory) context.getValue("proxykey345")));
        resourcewriter18.setMediaTypeStrings(java.util.Collections.singletonList("*/*"));
        resourcewriter18.setPriority(5000);

        Object value44 = context.getValue("proxykey322");
        // The Reader writer comes from the same handler class as the Reader reader below, but
        // through its own factory.
        recorder1.registerWriter(((org.jboss.resteasy.reactive.common.core.Serialisers) value44), "java.io.Reader", resourcewriter18);

        Object value45 = context.getValue("proxykey120");
        context.putValue("proxykey346", recorder1.factory("org.jboss.resteasy.reactive.server.providers.serialisers.ServerFileBodyHandler", ((io.quarkus.arc.runtime.BeanContainer) value45)));

        ResourceWriter resourcewriter19 = new ResourceWriter();
        resourcewriter19.setBuiltin(true);
        resourcewriter19.setFactory(((org.jboss.resteasy.reactive.spi.BeanFactory) context.getValue("proxykey346")));
        resourcewriter19.setMediaTypeStrings(java.util.Collections.singletonList("*/*"));
        resourcewriter19.setPriority(5000);

        Object value46 = context.getValue("proxykey322");
        // The File writer uses the generic handler class. The File reader below uses a different,
        // Quarkus-specific class.
        recorder1.registerWriter(((org.jboss.resteasy.reactive.common.core.Serialisers) value46), "java.io.File", resourcewriter19);

        Object value47 = context.getValue("proxykey120");
        context.putValue("proxykey347", recorder1.factory("org.jboss.resteasy.reactive.server.providers.serialisers.ServerFilePartBodyHandler", ((io.quarkus.arc.runtime.BeanContainer) value47)));

        ResourceWriter resourcewriter20 = new ResourceWriter();
        resourcewriter20.setBuiltin(true);
        resourcewriter20.setFactory(((org.jboss.resteasy.reactive.spi.BeanFactory) context.getValue("proxykey347")));
        resourcewriter20.setMediaTypeStrings(java.util.Collections.singletonList("*/*"));
        resourcewriter20.setPriority(5000);

        Object value48 = context.getValue("proxykey322");
        // FilePart writer, accepting any media type.
        recorder1.registerWriter(((org.jboss.resteasy.reactive.common.core.Serialisers) value48), "org.jboss.resteasy.reactive.FilePart", resourcewriter20);

        Object value49 = context.getValue("proxykey120");
        context.putValue("proxykey348", recorder1.factory("org.jboss.resteasy.reactive.server.core.multipart.MultipartMessageBodyWriter", ((io.quarkus.arc.runtime.BeanContainer) value49)));

        ResourceWriter resourcewriter21 = new ResourceWriter();
        resourcewriter21.setBuiltin(true);
        resourcewriter21.setFactory(((org.jboss.resteasy.reactive.spi.BeanFactory) context.getValue("proxykey348")));
        resourcewriter21.setMediaTypeStrings(java.util.Collections.singletonList("multipart/form-data"));
        resourcewriter21.setPriority(5000);

        Object value50 = context.getValue("proxykey322");
        // The multipart output type is written only as multipart/form-data.
        recorder1.registerWriter(((org.jboss.resteasy.reactive.common.core.Serialisers) value50), "org.jboss.resteasy.reactive.server.multipart.MultipartFormDataOutput", resourcewriter21);

        Object value51 = context.getValue("proxykey120");
        context.putValue("proxykey349", recorder1.factory("org.jboss.resteasy.reactive.server.providers.serialisers.ServerPathBodyHandler", ((io.quarkus.arc.runtime.BeanContainer) value51)));

        ResourceWriter resourcewriter22 = new ResourceWriter();
        resourcewriter22.setBuiltin(true);
        resourcewriter22.setFactory(((org.jboss.resteasy.reactive.spi.BeanFactory) context.getValue("proxykey349")));
        resourcewriter22.setMediaTypeStrings(java.util.Collections.singletonList("*/*"));
        resourcewriter22.setPriority(5000);

        Object value52 = context.getValue("proxykey322");
        // The Path writer uses the generic handler class, while the Path reader above was
        // registered with a different class.
        recorder1.registerWriter(((org.jboss.resteasy.reactive.common.core.Serialisers) value52), "java.nio.file.Path", resourcewriter22);

        Object value53 = context.getValue("proxykey120");
        context.putValue("proxykey350", recorder1.factory("org.jboss.resteasy.reactive.server.providers.serialisers.ServerPathPartBodyHandler", ((io.quarkus.arc.runtime.BeanContainer) value53)));

        ResourceWriter resourcewriter23 = new ResourceWriter();
        resourcewriter23.setBuiltin(true);
        resourcewriter23.setFactory(((org.jboss.resteasy.reactive.spi.BeanFactory) context.getValue("proxykey350")));
        resourcewriter23.setMediaTypeStrings(java.util.Collections.singletonList("*/*"));
        resourcewriter23.setPriority(5000);

        Object value54 = context.getValue("proxykey322");
        // PathPart writer; it is the last writer registered in this task.
        recorder1.registerWriter(((org.jboss.resteasy.reactive.common.core.Serialisers) value54), "org.jboss.resteasy.reactive.PathPart", resourcewriter23);

        Object value55 = context.getValue("proxykey120");
        context.putValue("proxykey351", recorder1.factory("org.jboss.resteasy.reactive.server.providers.serialisers.ServerStringMessageBodyHandler", ((io.quarkus.arc.runtime.BeanContainer) value55)));

        ResourceReader resourcereader5 = new ResourceReader();
        resourcereader5.setBuiltin(true);
        resourcereader5.setFactory(((org.jboss.resteasy.reactive.spi.BeanFactory) context.getValue("proxykey351")));
        resourcereader5.setMediaTypeStrings(java.util.Collections.singletonList("*/*"));
        resourcereader5.setPriority(5000);

        Object value56 = context.getValue("proxykey322");
        recorder1.registerReader(((org.jboss.resteasy.reactive.common.core.Serialisers) value56), "java.lang.String", resourcereader5);

        Object value57 = context.getValue("proxykey120");
        context.putValue("proxykey352", recorder1.factory("org.jboss.resteasy.reactive.server.providers.serialisers.ServerBooleanMessageBodyHandler", ((io.quarkus.arc.runtime.BeanContainer) value57)));

        ResourceReader resourcereader6 = new ResourceReader();
        resourcereader6.setBuiltin(true);
        resourcereader6.setFactory(((org.jboss.resteasy.reactive.spi.BeanFactory) context.getValue("proxykey352")));
        resourcereader6.setMediaTypeStrings(java.util.Collections.singletonList("text/plain"));
        resourcereader6.setPriority(5000);

        Object value58 = context.getValue("proxykey322");
        // Boolean reader, built from its own handler class rather than the String one used for the
        // Boolean writer.
        recorder1.registerReader(((org.jboss.resteasy.reactive.common.core.Serialisers) value58), "java.lang.Boolean", resourcereader6);

        Object value59 = context.getValue("proxykey120");
        context.putValue("proxykey353", recorder1.factory("org.jboss.resteasy.reactive.server.providers.serialisers.ServerCharacterMessageBodyHandler", ((io.quarkus.arc.runtime.BeanContainer) value59)));

        ResourceReader resourcereader7 = new ResourceReader();
        resourcereader7.setBuiltin(true);
        resourcereader7.setFactory(((org.jboss.resteasy.reactive.spi.BeanFactory) context.getValue("proxykey353")));
        resourcereader7.setMediaTypeStrings(java.util.Collections.singletonList("text/plain"));
        resourcereader7.setPriority(5000);

        Object value60 = context.getValue("proxykey322");
        // Character reader, text/plain only, under proxykey353.
        recorder1.registerReader(((org.jboss.resteasy.reactive.common.core.Serialisers) value60), "java.lang.Character", resourcereader7);

        Object value61 = context.getValue("proxykey120");
        context.putValue("proxykey354", recorder1.factory("org.jboss.resteasy.reactive.server.providers.serialisers.ServerNumberMessageBodyHandler", ((io.quarkus.arc.runtime.BeanContainer) value61)));

        ResourceReader resourcereader8 = new ResourceReader();
        resourcereader8.setBuiltin(true);
        resourcereader8.setFactory(((org.jboss.resteasy.reactive.spi.BeanFactory) context.getValue("proxykey354")));
        resourcereader8.setMediaTypeStrings(java.util.Collections.singletonList("text/plain"));
        resourcereader8.setPriority(5000);

        Object value62 = context.getValue("proxykey322");
        // Number reader, text/plain only, from a Number-specific handler class.
        recorder1.registerReader(((org.jboss.resteasy.reactive.common.core.Serialisers) value62), "java.lang.Number", resourcereader8);

        Object value63 = context.getValue("proxykey120");
        context.putValue("proxykey355", recorder1.factory("org.jboss.resteasy.reactive.server.providers.serialisers.ServerInputStreamMessageBodyHandler", ((io.quarkus.arc.runtime.BeanContainer) value63)));

        ResourceReader resourcereader9 = new ResourceReader();
        resourcereader9.setBuiltin(true);
        resourcereader9.setFactory(((org.jboss.resteasy.reactive.spi.BeanFactory) context.getValue("proxykey355")));
        resourcereader9.setMediaTypeStrings(java.util.Collections.singletonList("*/*"));
        resourcereader9.setPriority(5000);

        Object value64 = context.getValue("proxykey322");
        // InputStream reader, accepting any media type.
        recorder1.registerReader(((org.jboss.resteasy.reactive.common.core.Serialisers) value64), "java.io.InputStream", resourcereader9);

        Object value65 = context.getValue("proxykey120");
        context.putValue("proxykey356", recorder1.factory("org.jboss.resteasy.reactive.server.providers.serialisers.ServerReaderBodyHandler", ((io.quarkus.arc.runtime.BeanContainer) value65)));

        ResourceReader resourcereader10 = new ResourceReader();
        resourcereader10.setBuiltin(true);
        resourcereader10.setFactory(((org.jboss.resteasy.reactive.spi.BeanFactory) context.getValue("proxykey356")));
        resourcereader10.setMediaTypeStrings(java.util.Collections.singletonList("*/*"));
        resourcereader10.setPriority(5000);

        Object value66 = context.getValue("proxykey322");
        // Reader reader, accepting any media type.
        recorder1.registerReader(((org.jboss.resteasy.reactive.common.core.Serialisers) value66), "java.io.Reader", resourcereader10);

        Object value67 = context.getValue("proxykey120");
        context.putValue("proxykey357", recorder1.factory("io.quarkus.resteasy.reactive.server.runtime.QuarkusServerFileBodyHandler", ((io.quarkus.arc.runtime.BeanContainer) value67)));

        ResourceReader resourcereader11 = new ResourceReader();
        resourcereader11.setBuiltin(true);
        resourcereader11.setFactory(((org.jboss.resteasy.reactive.spi.BeanFactory) context.getValue("proxykey357")));
        resourcereader11.setMediaTypeStrings(java.util.Collections.singletonList("*/*"));
        resourcereader11.setPriority(5000);

        Object value68 = context.getValue("proxykey322");
        // The File reader is registered with the Quarkus-specific handler class under proxykey357.
        recorder1.registerReader(((org.jboss.resteasy.reactive.common.core.Serialisers) value68), "java.io.File", resourcereader11);

        Object value69 = context.getValue("proxykey120");
        context.putValue("proxykey358", recorder1.factory("org.jboss.resteasy.reactive.server.providers.serialisers.ServerByteArrayMessageBodyHandler", ((io.quarkus.arc.runtime.BeanContainer) value69)));

        ResourceReader resourcereader12 = new ResourceReader();
        resourcereader12.setBuiltin(true);
        resourcereader12.setFactory(((org.jboss.resteasy.reactive.spi.BeanFactory) context.getValue("proxykey358")));
        resourcereader12.setMediaTypeStrings(java.util.Collections.singletonList("*/*"));
        resourcereader12.setPriority(5000);

        Object value70 = context.getValue("proxykey322");
        // byte[] reader, keyed by its binary name "[B" like the writer above.
        recorder1.registerReader(((org.jboss.resteasy.reactive.common.core.Serialisers) value70), "[B", resourcereader12);

        Object value71 = context.getValue("proxykey120");
        // This factory is stored in the context here but attached to its holder only in deploy_1,
        // which reads it back from "proxykey359".
        context.putValue("proxykey359", recorder1.factory("org.jboss.resteasy.reactive.server.providers.serialisers.ServerDefaultTextPlainBodyHandler", ((io.quarkus.arc.runtime.BeanContainer) value71)));

        ResourceReader resourcereader13 = new ResourceReader();
        // Only the builtin flag is set here. The constraint, factory, media types and priority are
        // all set in deploy_1.
        resourcereader13.setBuiltin(true);
        // the last reader and the recorder are finished in deploy_1
        result[0] = resourcereader13;
        // deploy_1 casts slot 0 to ResourceReader and slot 1 to ResteasyReactiveRecorder, so these
        // two assignments must keep this slot order.
        result[1] = recorder1;
    }

    /**
     * Finishes the last reader with the same settings the earlier readers got before registration,
     * adds the SERVER constraint again, and registers it for java.lang.Object under text/plain,
     * next to the JSON Object reader. It relies on deploy_0 having run with the same context and
     * array; run alone, slot 0 is null and the first call throws a NullPointerException.
     */
    public void deploy_1(StartupContext context, Object[] result) {
        ((ResourceReader) result[0]).setConstraint(jakarta.ws.rs.RuntimeType.valueOf("SERVER"));

        ((ResourceReader) result[0]).setFactory(((org.jboss.resteasy.reactive.spi.BeanFactory) context.getValue("proxykey359")));

        ((ResourceReader) result[0]).setMediaTypeStrings(java.util.Collections.singletonList("text/plain"));

        ((ResourceReader) result[0]).setPriority(5000);
        // Serialisers is read again from "proxykey322": it is the same object that deploy_0
        // registered into.
        Object value72 = context.getValue("proxykey322");

        ((ResteasyReactiveRecorder) result[1]).registerReader(((org.jboss.resteasy.reactive.common.core.Serialisers) value72), "java.lang.Object", (ResourceReader) result[0]);
    }

    /**
     * Size 2 matches the two slots that deploy_0 fills and deploy_1 reads. Carrying any further
     * value between the halves would need a larger array and matching casts.
     */
    public Object[] $quarkus$createArray() {
        return new Object[2];
    }
}
