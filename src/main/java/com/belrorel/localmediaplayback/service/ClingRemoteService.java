/*
 * Describes a remote AVTransport-style service locally. createActions and createStateVariables
 * build the action and state-variable arrays that the constructor hands to jUPnP's RemoteService.
 * Each action argument names its related state variable, so the two lists must agree by name: for
 * example, NewPlayMode refers to CurrentPlayMode. The getQueryStateVariableAction override only
 * delegates to the base class.
 */
package com.belrorel.localmediaplayback.service;

import java.net.URI;

import org.jupnp.model.ValidationException;
import org.jupnp.model.meta.Action;
import org.jupnp.model.meta.ActionArgument;
import org.jupnp.model.meta.RemoteService;
import org.jupnp.model.meta.StateVariable;
import org.jupnp.model.meta.StateVariableEventDetails;
import org.jupnp.model.meta.StateVariableTypeDetails;
import org.jupnp.model.types.Datatype;
import org.jupnp.model.types.ServiceId;
import org.jupnp.model.types.ServiceType;

public class ClingRemoteService extends RemoteService {
    public ClingRemoteService(ServiceType serviceType, ServiceId serviceId, URI descriptorURI, URI controlURI, URI eventSubscriptionURI, Action<RemoteService>[] actions, StateVariable<RemoteService>[] stateVariables) throws ValidationException {
        // Any ValidationException comes from the RemoteService constructor and passes to the
        // caller.
        super(serviceType, serviceId, descriptorURI, controlURI, eventSubscriptionURI, actions, stateVariables);
    }

    @Override
    public Action getQueryStateVariableAction() {
        return super.getQueryStateVariableAction();
    }


    /**
     * Arrays are built anew on each call, so every call returns fresh objects.
     */
    public static Action[] createActions() {
        // Every action takes InstanceID, typed by A_ARG_TYPE_InstanceID. SetPlayMode also takes
        // the new mode, typed by CurrentPlayMode.
        ActionArgument[] _SetPlayModeActionArguments = {
                new ActionArgument<>(
                        "InstanceID",
                        "A_ARG_TYPE_InstanceID",
                        ActionArgument.Direction.IN
                ),
                new ActionArgument<>(
                        "NewPlayMode",
                        "CurrentPlayMode",
                        ActionArgument.Direction.IN
                )
        };

        // The URI and its metadata are plain strings, tied to AVTransportURI and
        // AVTransportURIMetaData.
        ActionArgument[] _SetAVTransportURIActionArguments = {
                new ActionArgument<>(
                        "InstanceID",
                        "A_ARG_TYPE_InstanceID",
                        ActionArgument.Direction.IN
                ),
                new ActionArgument<>(
                        "CurrentURI",
                        "AVTransportURI",
                        ActionArgument.Direction.IN
                ),
                new ActionArgument<>(
                        "CurrentURIMetaData",
                        "AVTransportURIMetaData",
                        ActionArgument.Direction.IN
                )
        };

        // Speed is tied to TransportPlaySpeed, which is an unrestricted string here.
        ActionArgument[] _PlayActionArguments = {
                new ActionArgument<>(
                        "InstanceID",
                        "A_ARG_TYPE_InstanceID",
                        ActionArgument.Direction.IN
                ),
                new ActionArgument<>(
                        "Speed",
                        "TransportPlaySpeed",
                        ActionArgument.Direction.IN
                )
        };

        // Stop needs only the instance id.
        ActionArgument[] _StopActionArguments = {
                new ActionArgument<>(
                        "InstanceID",
                        "A_ARG_TYPE_InstanceID",
                        ActionArgument.Direction.IN
                )
        };

        // Only these four actions are described, and all arguments are inputs, so no action
        // returns values.
        Action[] result = {
                new Action("SetPlayMode", _SetPlayModeActionArguments),
                new Action("SetAVTransportURI", _SetAVTransportURIActionArguments),
                new Action("Play", _PlayActionArguments),
                new Action("Stop", _StopActionArguments)
        };
        return result;
    }

    public static StateVariable[] createStateVariables() {
        // Only these play modes are allowed for CurrentPlayMode, and NORMAL is its default.
        String[] allowedVals = { "NORMAL", "SHUFFLE", "REPEAT_ALL" };

        // Every variable is marked as not evented. InstanceID is an unsigned 32-bit integer, and
        // the rest are strings.
        StateVariable[] result = {
                new StateVariable<>(
                        "A_ARG_TYPE_InstanceID",
                        new StateVariableTypeDetails(
                                Datatype.Builtin.UI4.getDatatype()
                        ),
                        new StateVariableEventDetails(false)
                ),
                new StateVariable<>(
                        "CurrentPlayMode",
                        new StateVariableTypeDetails(
                                Datatype.Builtin.STRING.getDatatype(),
                                "NORMAL",
                                allowedVals,
                                null
                        ),
                        new StateVariableEventDetails(false, 0, 0)
                ),
                new StateVariable<>(
                        "AVTransportURI",
                        new StateVariableTypeDetails(
                                Datatype.Builtin.STRING.getDatatype()
                        ),
                        new StateVariableEventDetails(false)
                ),
                new StateVariable<>(
                        "AVTransportURIMetaData",
                        new StateVariableTypeDetails(
                                Datatype.Builtin.STRING.getDatatype()
                        ),
                        new StateVariableEventDetails(false)
                ),
                new StateVariable<>(
                        "TransportPlaySpeed",
                        new StateVariableTypeDetails(
                                Datatype.Builtin.STRING.getDatatype()
                        ),
                        new StateVariableEventDetails(false)
                )
        };
        return result;
    }
}
