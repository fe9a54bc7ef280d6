/*
 * Reads and writes a radio's controller name, which is kept in the NodeSysInfoControllerName node
 * as a JSON object whose "n" key holds the name. Both public methods fetch that node
 * asynchronously through RadioNodeUtil. They do nothing when the radio or the fetched node is
 * null. The setter does a read-modify-write so that other keys in the stored JSON are kept. The
 * getter falls back to the raw string when it cannot read a name from JSON.
 */
package com.belnovik.MyDigitRadioPro.Settings;

import com.pritelor.NetRemoteLib.Node.NodeInfo;
import com.pritelor.NetRemoteLib.Node.NodeSysInfoControllerName;
import com.pritelor.NetRemoteLib.Radio.Radio;
import com.pritelor.components.common.RadioNodeUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ControllerNameReadWriter {
    interface IGetControllerNameListener{
        void onControllerNameRetrieved(String controllerName);
    }

    public static void setControllerName(final Radio radio, final String controllerName){
        if(radio != null) {
            RadioNodeUtil.getNodeFromRadioAsync(radio, NodeSysInfoControllerName.class,
                    new RadioNodeUtil.INodeResultListener() {
                        @Override
                        public void onNodeResult(NodeInfo node) {
                            if (node != null) {
                                NodeSysInfoControllerName controllerNameNode = (NodeSysInfoControllerName) node;

                                String rawValue = controllerNameNode.getValue();
                                // Only "n" is replaced, so a stored value like {"n":"Old","x":1}
                                // with name "Kitchen" becomes an object holding "n":"Kitchen" and
                                // still holding "x":1.
                                String processedString = setControllerNameAndReturnFinalString(rawValue, controllerName);

                                radio.setNode(new NodeSysInfoControllerName(processedString), false);
                            }
                        }
                    });
        }
    }

    private static String setControllerNameAndReturnFinalString(String valueFromRadio, String controllerName){
        JSONObject jsonObject;

        try {
            jsonObject = new JSONObject(valueFromRadio);
        } catch (JSONException e) {
            e.printStackTrace();
            // A stored value that is not a JSON object, such as plain text Old, is discarded, and
            // the result is just {"n":"Kitchen"}.
            jsonObject = new JSONObject();
        }

        try {
            jsonObject.put("n", controllerName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    public static void getControllerName(Radio radio, final IGetControllerNameListener listener){
        if(radio != null) {
            RadioNodeUtil.getNodeFromRadioAsync(radio, NodeSysInfoControllerName.class,
                    new RadioNodeUtil.INodeResultListener() {
                        @Override
                        public void onNodeResult(NodeInfo node) {
                            if (node != null) {
                                NodeSysInfoControllerName controllerNameNode = (NodeSysInfoControllerName) node;

                                String rawValue = controllerNameNode.getValue();
                                String controllerName = getControllerNameFromSupposedJsonString(rawValue);

                                // The listener is optional, and it is never called when the node
                                // cannot be read, so callers get no callback on failure.
                                if(listener != null){
                                    listener.onControllerNameRetrieved(controllerName);
                                }
                            }
                        }
                    });
        }
    }

    private static String getControllerNameFromSupposedJsonString(String jsonString){
        String controllerName;

        try{
            JSONObject jsonObject = new JSONObject(jsonString);
            // getString throws when "n" is absent, so a JSON object without a name falls to the
            // catch and the whole JSON text is returned as the name.
            controllerName = jsonObject.getString("n");
        } catch (JSONException e) {
            e.printStackTrace();
            controllerName = jsonString;
        }

        return controllerName;
    }
}
