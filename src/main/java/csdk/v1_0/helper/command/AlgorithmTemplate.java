/*
 * Names an algorithm and version together with parameter values keyed by parameter name;
 * addParameterValue writes into the map given to the constructor, and getParametersValues returns
 * that same map.
 */
package csdk.v1_0.helper.command;

import csdk.v1_0.api.command.IAlgorithmTemplate;

import java.util.Map;

public class AlgorithmTemplate implements IAlgorithmTemplate{
    private final String algorithmName;
    private final String algorithmVersionId;
    private final Map<String,String> parameterValues;
    
    public String getAlgorithmName() {
        return algorithmName;
    }

    public String getAlgorithmVersionId() {
        return algorithmVersionId;
    }
    
    public void addParameterValue(String parameterName, String parameterValue) {
	this.parameterValues.put(parameterName, parameterValue);
    }

    public Map<String, String> getParametersValues() {
	return parameterValues;
    }

    /**
     * The map is stored as passed, not copied, so addParameterValue needs it to be mutable and
     * non-null, and changes show through any other reference to it.
     */
    public AlgorithmTemplate(String algorithmName, String algorithmVersionId, Map<String, String> parameterValues) {
        this.algorithmName = algorithmName;
        this.algorithmVersionId = algorithmVersionId;
        this.parameterValues = parameterValues;
    }
}
