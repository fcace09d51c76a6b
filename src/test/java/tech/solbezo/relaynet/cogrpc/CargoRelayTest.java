/*
 * Tests the generated CargoRelay gRPC bindings against a real Netty server on a loopback port.
 * start builds the server and the channel and keeps them in fields so that stop can shut them down
 * after each test. RecordingRelay is the server side and records every delivery and ack it
 * receives. Recorder is the client side: it collects the messages in a list and turns the end of
 * the stream into a future the test waits on. A further test checks the service's protobuf schema
 * and needs no server.
 */
package tech.solbezo.relaynet.cogrpc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.google.protobuf.ByteString;
import io.grpc.BindableService;
import io.grpc.ManagedChannel;
import io.grpc.Server;
import io.grpc.Status;
import io.grpc.StatusRuntimeException;
import io.grpc.netty.shaded.io.grpc.netty.NettyChannelBuilder;
import io.grpc.netty.shaded.io.grpc.netty.NettyServerBuilder;
import io.grpc.protobuf.ProtoMethodDescriptorSupplier;
import io.grpc.protobuf.ProtoServiceDescriptorSupplier;
import io.grpc.stub.ClientCallStreamObserver;
import io.grpc.stub.ClientResponseObserver;
import io.grpc.stub.StreamObserver;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class CargoRelayTest {
  /**
   * Protobuf messages compare by value, so these fixtures can be compared with what arrives over
   * the wire.
   */
  private static final CargoDelivery FIRST = delivery("1", "first cargo");
  private static final CargoDelivery SECOND = delivery("2", "second cargo");

  /** Records what it receives; acks each delivery and serves FIRST and SECOND for collection. */
  static final class RecordingRelay extends CargoRelayGrpc.CargoRelayImplBase {
    /**
     * Copy-on-write lists because gRPC callbacks add to them on its own threads while the test
     * thread reads them.
     */
    final List<CargoDelivery> delivered = new CopyOnWriteArrayList<>();
    final List<CargoDeliveryAck> acked = new CopyOnWriteArrayList<>();

    @Override
    public StreamObserver<CargoDelivery> deliverCargo(StreamObserver<CargoDeliveryAck> acks) {
      // Records into the relay's delivered list through super.onNext, then acks with the same id.
      return new Recorder<>(delivered) {
        @Override public void onNext(CargoDelivery delivery) {
          super.onNext(delivery);
          acks.onNext(ack(delivery.getId()));
        }
        // Ends the ack stream once the client half-closes; without this the client's acks.await
        // would time out.
        @Override public void onCompleted() { acks.onCompleted(); }
      };
    }

    @Override
    public StreamObserver<CargoDeliveryAck> collectCargo(StreamObserver<CargoDelivery> deliveries) {
      // Both deliveries go out as soon as the call starts, before any ack arrives.
      deliveries.onNext(FIRST);
      deliveries.onNext(SECOND);
      return new Recorder<>(acked) {
        @Override public void onNext(CargoDeliveryAck ack) {
          super.onNext(ack);
          // Ends the stream on the second recorded ack; if fewer acks arrive, the stream stays
          // open.
          if (acked.size() == 2) deliveries.onCompleted();
        }
      };
    }
  }

  /** Adds each message to a list and completes a future when the stream ends. */
  static class Recorder<T> implements StreamObserver<T> {
    /**
     * Either a list passed in by the caller, shared as RecordingRelay shares its lists, or a fresh
     * thread-safe list.
     */
    final List<T> received;
    final CompletableFuture<List<T>> done = new CompletableFuture<>();

    Recorder(List<T> received) { this.received = received; }
    Recorder() { this(new CopyOnWriteArrayList<>()); }

    @Override public void onNext(T value) { received.add(value); }
    @Override public void onError(Throwable t) { done.completeExceptionally(t); }
    @Override public void onCompleted() { done.complete(received); }

    /**
     * Returns the received list once the stream completes; an error passed to onError comes out as
     * ExecutionException, and a wait past 30 s as TimeoutException.
     */
    List<T> await() throws Exception { return done.get(30, TimeUnit.SECONDS); }
  }

  private Server server;
  private ManagedChannel channel;

  /**
   * Binds to port 0 so the OS picks a free port, and points the channel at the port actually
   * bound; each test calls this at most once because the fields hold a single pair.
   */
  private CargoRelayGrpc.CargoRelayStub start(BindableService relay) throws Exception {
    InetAddress loopback = InetAddress.getLoopbackAddress();
    server = NettyServerBuilder.forAddress(new InetSocketAddress(loopback, 0))
        .addService(relay).build().start();
    channel = NettyChannelBuilder
        .forAddress(new InetSocketAddress(loopback, server.getPort())).usePlaintext().build();
    return CargoRelayGrpc.newStub(channel);
  }

  @AfterEach
  void stop() throws InterruptedException {
    if (server == null) return; // the schema test starts none
    // The channel is shut down before the server, each with up to 5 s to finish.
    channel.shutdownNow().awaitTermination(5, TimeUnit.SECONDS);
    server.shutdownNow().awaitTermination(5, TimeUnit.SECONDS);
  }

  @Test
  void deliverCargoAcksEachDeliveryWithItsId() throws Exception {
    RecordingRelay relay = new RecordingRelay();
    Recorder<CargoDeliveryAck> acks = new Recorder<>();
    // The request stream returns at once, and acks arrive on gRPC threads into acks.
    StreamObserver<CargoDelivery> deliveries = start(relay).deliverCargo(acks);
    deliveries.onNext(FIRST);
    deliveries.onNext(SECOND);
    deliveries.onCompleted();

    // Order matters: one ack per delivery, in the order the deliveries were sent.
    assertEquals(List.of(ack("1"), ack("2")), acks.await());
    assertEquals(List.of(FIRST, SECOND), relay.delivered);
  }

  @Test
  void collectCargoStreamsDeliveriesAndTakesAcks() throws Exception {
    RecordingRelay relay = new RecordingRelay();
    // Combines Recorder's recording and future with ClientResponseObserver, whose beforeStart
    // supplies the request stream used to send acks.
    class AckingCollector extends Recorder<CargoDelivery>
        implements ClientResponseObserver<CargoDeliveryAck, CargoDelivery> {
      ClientCallStreamObserver<CargoDeliveryAck> acks;
      @Override public void beforeStart(ClientCallStreamObserver<CargoDeliveryAck> requests) {
        acks = requests;
      }
      @Override public void onNext(CargoDelivery delivery) {
        super.onNext(delivery);
        acks.onNext(ack(delivery.getId()));
      }
    }
    AckingCollector collector = new AckingCollector();
    start(relay).collectCargo(collector);

    assertEquals(List.of(FIRST, SECOND), collector.await());
    // The relay records the second ack before it ends the stream, so both acks are in the list by
    // the time collector.await returns.
    assertEquals(List.of(ack("1"), ack("2")), relay.acked);
  }

  @Test
  void methodNotOverriddenEndsUnimplemented() throws Exception {
    Recorder<CargoDeliveryAck> acks = new Recorder<>();
    // A base class with no overrides answers any call with UNIMPLEMENTED, which reaches the client
    // through acks.onError.
    start(new CargoRelayGrpc.CargoRelayImplBase() {}).deliverCargo(acks).onNext(FIRST);

    ExecutionException failure = assertThrows(ExecutionException.class, acks::await);
    // The future wraps the StatusRuntimeException that gRPC passed to onError.
    assertEquals(Status.Code.UNIMPLEMENTED,
        ((StatusRuntimeException) failure.getCause()).getStatus().getCode());
  }

  @Test
  void schemaResolvesToTheServiceItsMethodsAndMessages() {
    io.grpc.ServiceDescriptor service = CargoRelayGrpc.getServiceDescriptor();
    // getSchemaDescriptor returns Object; for protobuf-generated services it implements
    // ProtoServiceDescriptorSupplier.
    ProtoServiceDescriptorSupplier schema = (ProtoServiceDescriptorSupplier) service.getSchemaDescriptor();
    assertEquals("relaynet.cogrpc.CargoRelay", schema.getServiceDescriptor().getFullName());
    assertEquals(Cogrpc.getDescriptor(), schema.getFileDescriptor());

    com.google.protobuf.Descriptors.MethodDescriptor deliver = ((ProtoMethodDescriptorSupplier)
        CargoRelayGrpc.getDeliverCargoMethod().getSchemaDescriptor()).getMethodDescriptor();
    com.google.protobuf.Descriptors.MethodDescriptor collect = ((ProtoMethodDescriptorSupplier)
        CargoRelayGrpc.getCollectCargoMethod().getSchemaDescriptor()).getMethodDescriptor();
    // deliverCargo takes deliveries and returns acks, and collectCargo is the reverse.
    assertEquals(List.of(CargoDelivery.getDescriptor(), CargoDeliveryAck.getDescriptor()),
        List.of(deliver.getInputType(), deliver.getOutputType()));
    assertEquals(List.of(CargoDeliveryAck.getDescriptor(), CargoDelivery.getDescriptor()),
        List.of(collect.getInputType(), collect.getOutputType()));
    assertEquals(2, service.getMethods().size());
  }

  private static CargoDelivery delivery(String id, String cargo) {
    // The cargo is stored as the UTF-8 bytes of the given text.
    return CargoDelivery.newBuilder().setId(id).setCargo(ByteString.copyFromUtf8(cargo)).build();
  }

  private static CargoDeliveryAck ack(String id) {
    return CargoDeliveryAck.newBuilder().setId(id).build();
  }
}
