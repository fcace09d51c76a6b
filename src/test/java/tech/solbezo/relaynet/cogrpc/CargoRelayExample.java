/*
 * Runs a gRPC cargo relay and a client against it in one process, over a plaintext loopback
 * channel. main first streams the cargo through deliverCargo and waits for the server to end the
 * ack stream. Only then does it call collectCargo, because Relay sends collectors a snapshot of
 * what is stored when the call starts. The client acks each collected item on the same call, and
 * Relay drops stored cargo whose id matches an ack. The finally block shuts down the channel and
 * the server even when a wait times out or fails.
 */
package tech.solbezo.relaynet.cogrpc;

import com.google.protobuf.ByteString;
import io.grpc.ManagedChannel;
import io.grpc.Server;
import io.grpc.netty.shaded.io.grpc.netty.NettyChannelBuilder;
import io.grpc.netty.shaded.io.grpc.netty.NettyServerBuilder;
import io.grpc.stub.ClientCallStreamObserver;
import io.grpc.stub.ClientResponseObserver;
import io.grpc.stub.StreamObserver;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

/**
 * The library's example: delivers the cargo given as id=text arguments to a relay on a loopback
 * port, then collects it back.
 */
public final class CargoRelayExample {
  private CargoRelayExample() {}

  /** Keeps the cargo delivered to it until it is collected. */
  static final class Relay extends CargoRelayGrpc.CargoRelayImplBase {
    /**
     * Shared by both RPCs, which gRPC may run on different threads, hence the concurrent queue; an
     * item stays here until an ack with its id arrives on a collectCargo call.
     */
    private final Queue<CargoDelivery> stored = new ConcurrentLinkedQueue<>();

    @Override
    public StreamObserver<CargoDelivery> deliverCargo(StreamObserver<CargoDeliveryAck> acks) {
      return new StreamObserver<CargoDelivery>() {
        @Override public void onNext(CargoDelivery delivery) {
          // Each delivery is stored before its ack goes out, and items with duplicate ids are all
          // kept.
          stored.add(delivery);
          acks.onNext(CargoDeliveryAck.newBuilder().setId(delivery.getId()).build());
        }
        @Override public void onError(Throwable t) {}
        // The server ends the ack stream only after the client half-closes, and that is what
        // completes the client's delivered future.
        @Override public void onCompleted() { acks.onCompleted(); }
      };
    }

    @Override
    public StreamObserver<CargoDeliveryAck> collectCargo(StreamObserver<CargoDelivery> deliveries) {
      // Takes a copy at call time, so cargo delivered later is not sent on this call; the copy's
      // size is also the number of acks to wait for.
      List<CargoDelivery> sent = new ArrayList<>(stored);
      sent.forEach(deliveries::onNext);
      // With nothing to send no ack will ever arrive, so the stream must end here or the collector
      // would wait forever.
      if (sent.isEmpty()) deliveries.onCompleted();
      return new StreamObserver<CargoDeliveryAck>() {
        private int acked;
        @Override public void onNext(CargoDeliveryAck ack) {
          // Removes every stored item with the acked id: if two items share id "a", the first ack
          // for "a" removes both and the second removes nothing.
          stored.removeIf(delivery -> delivery.getId().equals(ack.getId()));
          // Ends the stream on the ack whose count equals the snapshot size, e.g. the third ack
          // when three items were sent.
          if (++acked == sent.size()) deliveries.onCompleted();
        }
        @Override public void onError(Throwable t) {}
        @Override public void onCompleted() {}
      };
    }
  }

  public static void main(String[] args) throws Exception {
    InetAddress loopback = InetAddress.getLoopbackAddress();
    // Port 0 lets the OS pick a free port; server.getPort() then gives the channel the port
    // actually bound.
    Server server = NettyServerBuilder.forAddress(new InetSocketAddress(loopback, 0))
        .addService(new Relay()).build().start();
    ManagedChannel channel = NettyChannelBuilder
        .forAddress(new InetSocketAddress(loopback, server.getPort())).usePlaintext().build();
    try {
      CargoRelayGrpc.CargoRelayStub stub = CargoRelayGrpc.newStub(channel);

      CompletableFuture<Void> delivered = new CompletableFuture<>();
      StreamObserver<CargoDelivery> deliveries = stub.deliverCargo(new StreamObserver<>() {
        @Override public void onNext(CargoDeliveryAck ack) { System.out.println("ack " + ack.getId()); }
        @Override public void onError(Throwable t) { delivered.completeExceptionally(t); }
        @Override public void onCompleted() { delivered.complete(null); }
      });
      for (String arg : args) {
        // A limit of 2 splits at the first '=' only: "a=b=c" gives id "a" and cargo "b=c", and "a"
        // alone gives id "a" with empty cargo.
        String[] idAndCargo = arg.split("=", 2);
        deliveries.onNext(CargoDelivery.newBuilder().setId(idAndCargo[0])
            .setCargo(ByteString.copyFromUtf8(idAndCargo.length > 1 ? idAndCargo[1] : "")).build());
      }
      deliveries.onCompleted();
      // Throws TimeoutException if the server has not ended the ack stream within 30 s, or
      // ExecutionException wrapping the error passed to onError.
      delivered.get(30, TimeUnit.SECONDS);

      CompletableFuture<Void> collected = new CompletableFuture<>();
      stub.collectCargo(new ClientResponseObserver<CargoDeliveryAck, CargoDelivery>() {
        private ClientCallStreamObserver<CargoDeliveryAck> acks;
        // gRPC hands over the request stream before the call starts, which lets onNext send acks
        // back on the same call.
        @Override public void beforeStart(ClientCallStreamObserver<CargoDeliveryAck> requests) {
          acks = requests;
        }
        @Override public void onNext(CargoDelivery delivery) {
          System.out.println("collected " + delivery.getId() + "=" + delivery.getCargo().toStringUtf8());
          acks.onNext(CargoDeliveryAck.newBuilder().setId(delivery.getId()).build());
        }
        @Override public void onError(Throwable t) { collected.completeExceptionally(t); }
        @Override public void onCompleted() {
          // The server ends its stream after the last ack arrives, so the client closes its ack
          // side and releases main.
          acks.onCompleted();
          collected.complete(null);
        }
      });
      collected.get(30, TimeUnit.SECONDS);
    } finally {
      // The channel is shut down first, then the server; each gets up to 5 s to finish.
      channel.shutdownNow().awaitTermination(5, TimeUnit.SECONDS);
      server.shutdownNow().awaitTermination(5, TimeUnit.SECONDS);
    }
  }
}
