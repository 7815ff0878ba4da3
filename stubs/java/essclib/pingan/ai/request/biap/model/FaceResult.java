// Stand-in for Ping An's closed ESSC SDK: the face-check result handed to the H5 page.
package essclib.pingan.ai.request.biap.model;

import java.util.Map;

import lombok.Data;

@Data
public class FaceResult {
    private String code;
    private String message;
    private Map data;
}
