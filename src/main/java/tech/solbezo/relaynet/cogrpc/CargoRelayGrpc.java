/*
 * Describes the CargoRelay gRPC service, which has two bidirectional streaming calls: DeliverCargo
 * sends CargoDelivery messages and receives CargoDeliveryAck messages, and CollectCargo uses the
 * same two types the other way round. The class also provides client stubs and a server base class
 * for it. Each method descriptor and the service descriptor is built lazily on first use and
 * cached in a volatile field. Stubs hand these descriptors to the channel for each call. On the
 * server side, bindService registers them with MethodHandlers, which routes each incoming call by
 * an integer id to the implementation's deliverCargo or collectCargo. Schema suppliers link every
 * descriptor back to the protobuf file descriptor held by Cogrpc.
 */
package tech.solbezo.relaynet.cogrpc;

import static io.grpc.MethodDescriptor.generateFullMethodName;

public final class CargoRelayGrpc {

  /**
   * Private so the class is used only through its static members.
   */
  private CargoRelayGrpc() {}

  /**
   * Fully qualified service name; each method name is appended after a '/' to form names such as
   * relaynet.cogrpc.CargoRelay/DeliverCargo, and these must match what the peer registers.
   */
  public static final String SERVICE_NAME = "relaynet.cogrpc.CargoRelay";

  // Static method descriptors that strictly reflect the proto.
  private static volatile io.grpc.MethodDescriptor<tech.solbezo.relaynet.cogrpc.CargoDelivery,
      tech.solbezo.relaynet.cogrpc.CargoDeliveryAck> getDeliverCargoMethod;

  /**
   * Returns one shared descriptor, built on first use with double-checked locking: the volatile
   * field lets readers see a fully built descriptor without locking, and the second null check
   * inside the lock keeps two racing threads from both building one.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "DeliverCargo",
      requestType = tech.solbezo.relaynet.cogrpc.CargoDelivery.class,
      responseType = tech.solbezo.relaynet.cogrpc.CargoDeliveryAck.class,
      methodType = io.grpc.MethodDescriptor.MethodType.BIDI_STREAMING)
  public static io.grpc.MethodDescriptor<tech.solbezo.relaynet.cogrpc.CargoDelivery,
      tech.solbezo.relaynet.cogrpc.CargoDeliveryAck> getDeliverCargoMethod() {
    // Local copy so the volatile field is read once on the fast path, and the value returned is
    // the one that was checked.
    io.grpc.MethodDescriptor<tech.solbezo.relaynet.cogrpc.CargoDelivery, tech.solbezo.relaynet.cogrpc.CargoDeliveryAck> getDeliverCargoMethod;
    if ((getDeliverCargoMethod = CargoRelayGrpc.getDeliverCargoMethod) == null) {
      synchronized (CargoRelayGrpc.class) {
        if ((getDeliverCargoMethod = CargoRelayGrpc.getDeliverCargoMethod) == null) {
          // The marshallers use the default message instances as prototypes for parsing incoming
          // bytes, and the schema supplier lets protobuf-aware tools find this method in the file
          // descriptor.
          CargoRelayGrpc.getDeliverCargoMethod = getDeliverCargoMethod =
              io.grpc.MethodDescriptor.<tech.solbezo.relaynet.cogrpc.CargoDelivery, tech.solbezo.relaynet.cogrpc.CargoDeliveryAck>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.BIDI_STREAMING)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "DeliverCargo"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  tech.solbezo.relaynet.cogrpc.CargoDelivery.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  tech.solbezo.relaynet.cogrpc.CargoDeliveryAck.getDefaultInstance()))
              .setSchemaDescriptor(new CargoRelayMethodDescriptorSupplier("DeliverCargo"))
              .build();
        }
      }
    }
    return getDeliverCargoMethod;
  }

  /**
   * Cached descriptor for CollectCargo, whose types are the reverse of DeliverCargo: requests are
   * acknowledgements and responses are deliveries.
   */
  private static volatile io.grpc.MethodDescriptor<tech.solbezo.relaynet.cogrpc.CargoDeliveryAck,
      tech.solbezo.relaynet.cogrpc.CargoDelivery> getCollectCargoMethod;

  /**
   * Same lazy, locked build as getDeliverCargoMethod, with the request and response types swapped.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "CollectCargo",
      requestType = tech.solbezo.relaynet.cogrpc.CargoDeliveryAck.class,
      responseType = tech.solbezo.relaynet.cogrpc.CargoDelivery.class,
      methodType = io.grpc.MethodDescriptor.MethodType.BIDI_STREAMING)
  public static io.grpc.MethodDescriptor<tech.solbezo.relaynet.cogrpc.CargoDeliveryAck,
      tech.solbezo.relaynet.cogrpc.CargoDelivery> getCollectCargoMethod() {
    io.grpc.MethodDescriptor<tech.solbezo.relaynet.cogrpc.CargoDeliveryAck, tech.solbezo.relaynet.cogrpc.CargoDelivery> getCollectCargoMethod;
    if ((getCollectCargoMethod = CargoRelayGrpc.getCollectCargoMethod) == null) {
      synchronized (CargoRelayGrpc.class) {
        if ((getCollectCargoMethod = CargoRelayGrpc.getCollectCargoMethod) == null) {
          CargoRelayGrpc.getCollectCargoMethod = getCollectCargoMethod =
              io.grpc.MethodDescriptor.<tech.solbezo.relaynet.cogrpc.CargoDeliveryAck, tech.solbezo.relaynet.cogrpc.CargoDelivery>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.BIDI_STREAMING)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "CollectCargo"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  tech.solbezo.relaynet.cogrpc.CargoDeliveryAck.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  tech.solbezo.relaynet.cogrpc.CargoDelivery.getDefaultInstance()))
              .setSchemaDescriptor(new CargoRelayMethodDescriptorSupplier("CollectCargo"))
              .build();
        }
      }
    }
    return getCollectCargoMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static CargoRelayStub newStub(io.grpc.Channel channel) {
    // The stub constructors are private, so the AbstractStub helper creates the stub through this
    // factory with default call options.
    io.grpc.stub.AbstractStub.StubFactory<CargoRelayStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<CargoRelayStub>() {
        @java.lang.Override
        public CargoRelayStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new CargoRelayStub(channel, callOptions);
        }
      };
    return CargoRelayStub.newStub(factory, channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static CargoRelayBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    // Built the same way as the async stub; CargoRelayBlockingStub declares no call methods, since
    // blocking stubs cover only unary and server-streaming calls and both CargoRelay calls are
    // bidirectional.
    io.grpc.stub.AbstractStub.StubFactory<CargoRelayBlockingStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<CargoRelayBlockingStub>() {
        @java.lang.Override
        public CargoRelayBlockingStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new CargoRelayBlockingStub(channel, callOptions);
        }
      };
    return CargoRelayBlockingStub.newStub(factory, channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static CargoRelayFutureStub newFutureStub(
      io.grpc.Channel channel) {
    // Same pattern again; CargoRelayFutureStub declares no call methods, since future stubs cover
    // only unary calls.
    io.grpc.stub.AbstractStub.StubFactory<CargoRelayFutureStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<CargoRelayFutureStub>() {
        @java.lang.Override
        public CargoRelayFutureStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new CargoRelayFutureStub(channel, callOptions);
        }
      };
    return CargoRelayFutureStub.newStub(factory, channel);
  }

  /**
   * Subclasses override deliverCargo and collectCargo, then pass the instance to a gRPC server,
   * which takes the definition from bindService.
   */
  public static abstract class CargoRelayImplBase implements io.grpc.BindableService {

    public io.grpc.stub.StreamObserver<tech.solbezo.relaynet.cogrpc.CargoDelivery> deliverCargo(
        io.grpc.stub.StreamObserver<tech.solbezo.relaynet.cogrpc.CargoDeliveryAck> responseObserver) {
      // Used when a method is not overridden: the call is closed with UNIMPLEMENTED status, and
      // the returned observer discards whatever the client sends.
      return io.grpc.stub.ServerCalls.asyncUnimplementedStreamingCall(getDeliverCargoMethod(), responseObserver);
    }

    public io.grpc.stub.StreamObserver<tech.solbezo.relaynet.cogrpc.CargoDeliveryAck> collectCargo(
        io.grpc.stub.StreamObserver<tech.solbezo.relaynet.cogrpc.CargoDelivery> responseObserver) {
      return io.grpc.stub.ServerCalls.asyncUnimplementedStreamingCall(getCollectCargoMethod(), responseObserver);
    }

    /**
     * Final, so every subclass is bound through the same table; each descriptor is paired with a
     * MethodHandlers carrying its METHODID constant, and those ids must match the cases in
     * MethodHandlers.invoke.
     */
    @java.lang.Override public final io.grpc.ServerServiceDefinition bindService() {
      return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
          .addMethod(
            getDeliverCargoMethod(),
            io.grpc.stub.ServerCalls.asyncBidiStreamingCall(
              new MethodHandlers<
                tech.solbezo.relaynet.cogrpc.CargoDelivery,
                tech.solbezo.relaynet.cogrpc.CargoDeliveryAck>(
                  this, METHODID_DELIVER_CARGO)))
          .addMethod(
            getCollectCargoMethod(),
            io.grpc.stub.ServerCalls.asyncBidiStreamingCall(
              new MethodHandlers<
                tech.solbezo.relaynet.cogrpc.CargoDeliveryAck,
                tech.solbezo.relaynet.cogrpc.CargoDelivery>(
                  this, METHODID_COLLECT_CARGO)))
          .build();
    }
  }

  /**
   * Client for asynchronous calls; the AbstractStub option methods, such as adding a deadline,
   * return copies made through build.
   */
  public static final class CargoRelayStub extends io.grpc.stub.AbstractAsyncStub<CargoRelayStub> {
    private CargoRelayStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected CargoRelayStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new CargoRelayStub(channel, callOptions);
    }

    public io.grpc.stub.StreamObserver<tech.solbezo.relaynet.cogrpc.CargoDelivery> deliverCargo(
        io.grpc.stub.StreamObserver<tech.solbezo.relaynet.cogrpc.CargoDeliveryAck> responseObserver) {
      // Each call opens a new call on the channel with this stub's options. The caller writes
      // deliveries to the returned observer and ends with onCompleted or onError, while acks
      // arrive on responseObserver.
      return io.grpc.stub.ClientCalls.asyncBidiStreamingCall(
          getChannel().newCall(getDeliverCargoMethod(), getCallOptions()), responseObserver);
    }

    public io.grpc.stub.StreamObserver<tech.solbezo.relaynet.cogrpc.CargoDeliveryAck> collectCargo(
        io.grpc.stub.StreamObserver<tech.solbezo.relaynet.cogrpc.CargoDelivery> responseObserver) {
      // Mirror of deliverCargo: the caller writes acks and receives deliveries on
      // responseObserver.
      return io.grpc.stub.ClientCalls.asyncBidiStreamingCall(
          getChannel().newCall(getCollectCargoMethod(), getCallOptions()), responseObserver);
    }
  }

  public static final class CargoRelayBlockingStub extends io.grpc.stub.AbstractBlockingStub<CargoRelayBlockingStub> {
    private CargoRelayBlockingStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * AbstractStub calls build whenever options change, so it must return this same stub type.
     */
    @java.lang.Override
    protected CargoRelayBlockingStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new CargoRelayBlockingStub(channel, callOptions);
    }
  }

  public static final class CargoRelayFutureStub extends io.grpc.stub.AbstractFutureStub<CargoRelayFutureStub> {
    private CargoRelayFutureStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected CargoRelayFutureStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new CargoRelayFutureStub(channel, callOptions);
    }
  }

  /**
   * Ids that link the bindService entries to the switch cases in MethodHandlers; each value must
   * be distinct.
   */
  private static final int METHODID_DELIVER_CARGO = 0;
  private static final int METHODID_COLLECT_CARGO = 1;

  /**
   * Adapter that ServerCalls invokes for each new call; it implements all four handler interfaces,
   * but bindService wraps it only as a bidirectional streaming handler.
   */
  private static final class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    private final CargoRelayImplBase serviceImpl;
    private final int methodId;

    MethodHandlers(CargoRelayImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      switch (methodId) {
        default:
          throw new AssertionError();
      }
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public io.grpc.stub.StreamObserver<Req> invoke(
        io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // Dispatches on the id fixed at construction. The unchecked casts hold because bindService
      // pairs each id with a descriptor of matching request and response types. An id with no case
      // throws AssertionError.
      switch (methodId) {
        case METHODID_DELIVER_CARGO:
          return (io.grpc.stub.StreamObserver<Req>) serviceImpl.deliverCargo(
              (io.grpc.stub.StreamObserver<tech.solbezo.relaynet.cogrpc.CargoDeliveryAck>) responseObserver);
        case METHODID_COLLECT_CARGO:
          return (io.grpc.stub.StreamObserver<Req>) serviceImpl.collectCargo(
              (io.grpc.stub.StreamObserver<tech.solbezo.relaynet.cogrpc.CargoDelivery>) responseObserver);
        default:
          throw new AssertionError();
      }
    }
  }

  /**
   * Both suppliers take the file descriptor from Cogrpc and look up the service by its short name,
   * CargoRelay, which must match the name in the proto.
   */
  private static abstract class CargoRelayBaseDescriptorSupplier
      implements io.grpc.protobuf.ProtoFileDescriptorSupplier, io.grpc.protobuf.ProtoServiceDescriptorSupplier {
    CargoRelayBaseDescriptorSupplier() {}

    @java.lang.Override
    public com.google.protobuf.Descriptors.FileDescriptor getFileDescriptor() {
      return tech.solbezo.relaynet.cogrpc.Cogrpc.getDescriptor();
    }

    @java.lang.Override
    public com.google.protobuf.Descriptors.ServiceDescriptor getServiceDescriptor() {
      return getFileDescriptor().findServiceByName("CargoRelay");
    }
  }

  private static final class CargoRelayFileDescriptorSupplier
      extends CargoRelayBaseDescriptorSupplier {
    CargoRelayFileDescriptorSupplier() {}
  }

  private static final class CargoRelayMethodDescriptorSupplier
      extends CargoRelayBaseDescriptorSupplier
      implements io.grpc.protobuf.ProtoMethodDescriptorSupplier {
    private final String methodName;

    CargoRelayMethodDescriptorSupplier(String methodName) {
      this.methodName = methodName;
    }

    @java.lang.Override
    public com.google.protobuf.Descriptors.MethodDescriptor getMethodDescriptor() {
      // Resolved by name on each call; protobuf returns null if the service has no method of that
      // name.
      return getServiceDescriptor().findMethodByName(methodName);
    }
  }

  /**
   * Cached service descriptor, built lazily in the same way as the method descriptors.
   */
  private static volatile io.grpc.ServiceDescriptor serviceDescriptor;

  public static io.grpc.ServiceDescriptor getServiceDescriptor() {
    io.grpc.ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      synchronized (CargoRelayGrpc.class) {
        result = serviceDescriptor;
        if (result == null) {
          // Calls both method getters while holding the class lock; they lock the same monitor,
          // which the holding thread may re-enter.
          serviceDescriptor = result = io.grpc.ServiceDescriptor.newBuilder(SERVICE_NAME)
              .setSchemaDescriptor(new CargoRelayFileDescriptorSupplier())
              .addMethod(getDeliverCargoMethod())
              .addMethod(getCollectCargoMethod())
              .build();
        }
      }
    }
    return result;
  }
}
