/*
 * Checks two helper template classes. AlgorithmTemplate is expected to write parameter values
 * straight into the map given to its constructor. FlowTemplate is expected to return the
 * definition file and the node-id map it was given, until setParametersValuesList replaces that
 * map.
 */
package csdk.v1_0.helper.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import csdk.v1_0.api.command.IAlgorithmTemplate;
import csdk.v1_0.api.filesystem.FileLocationType;
import csdk.v1_0.api.filesystem.IFile;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class CommandTemplateTest {

    @Test
    public void algorithmParameterIsWrittenIntoCallersMap() {
        Map<String, String> values = new HashMap<String, String>();
        // The caller keeps its own reference to values. The test expects the template to write
        // into that same map rather than a copy, so an added value shows up there.
        AlgorithmTemplate template = new AlgorithmTemplate("sort", "1.0", values);

        template.addParameterValue("order", "desc");

        assertEquals("desc", values.get("order"));
    }

    @Test
    public void flowFromDefinitionFileCarriesTemplatesByNodeIdUntilReplaced() {
        IFile definition = new IFile() {
            @Override
            public FileLocationType getFileLocationType() {
                return FileLocationType.LOCAL;
            }
        };
        AlgorithmTemplate sort = new AlgorithmTemplate("sort", "1.0", new HashMap<String, String>());
        AlgorithmTemplate merge = new AlgorithmTemplate("merge", "2.0", new HashMap<String, String>());
        Map<Integer, IAlgorithmTemplate> byNode = new HashMap<Integer, IAlgorithmTemplate>();
        byNode.put(1, sort);
        FlowTemplate flow = new FlowTemplate(definition, byNode);

        assertSame(definition, flow.getFlowDefinitionFile());
        // Templates are looked up by flow node id, and node 1 was given sort.
        assertSame(sort, flow.getParametersValuesByNodeId().get(1));

        Map<Integer, IAlgorithmTemplate> replacement = new HashMap<Integer, IAlgorithmTemplate>();
        replacement.put(2, merge);
        // After the replacement only the new map is seen: node 2 has merge and node 1 has nothing.
        flow.setParametersValuesList(replacement);

        assertSame(merge, flow.getParametersValuesByNodeId().get(2));
        assertNull(flow.getParametersValuesByNodeId().get(1));
    }
}
