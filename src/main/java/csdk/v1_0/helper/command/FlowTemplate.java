/*
 * Describes a flow either by name and version or by a definition file, together with algorithm
 * templates holding parameter values keyed by node id.
 */
package csdk.v1_0.helper.command;

import csdk.v1_0.api.command.IAlgorithmTemplate;
import csdk.v1_0.api.command.IFlowTemplate;
import csdk.v1_0.api.filesystem.IFile;

import java.util.Map;

public class FlowTemplate implements IFlowTemplate {

    private String flowName;
    private String flowVersionId;
    private IFile flowDefinitionFile;
    // -- parameters values list indexed by nodeId
    private Map<Integer, IAlgorithmTemplate> parametersValuesList;

    public FlowTemplate(String flowName, String flowVersionId, Map<Integer, IAlgorithmTemplate> parametersValuesList) {
        this.flowName = flowName;
        this.flowVersionId = flowVersionId;
        this.parametersValuesList = parametersValuesList;
    }
    
    /**
     * This form leaves flowName and flowVersionId null, while the other constructor leaves
     * flowDefinitionFile null, so which of them is non-null shows how the flow was given.
     */
    public FlowTemplate(IFile flowDefinitionFile, Map<Integer, IAlgorithmTemplate> parametersValuesList) {
        this.flowDefinitionFile = flowDefinitionFile;
        this.parametersValuesList = parametersValuesList;
    }

    public String getFlowName() {
        return flowName;
    }

    public String getFlowVersionId() {
        return flowVersionId;
    }

    public Map<Integer, IAlgorithmTemplate> getParametersValuesByNodeId() {
        return parametersValuesList;
    }
    
    /**
     * Replaces the whole node-id map read by getParametersValuesByNodeId; the new map is kept by
     * reference, not copied.
     */
    public void setParametersValuesList(Map<Integer, IAlgorithmTemplate> parametersValuesList) {
	this.parametersValuesList = parametersValuesList;
    }
    
    public IFile getFlowDefinitionFile() {
	return this.flowDefinitionFile;
    }

}
