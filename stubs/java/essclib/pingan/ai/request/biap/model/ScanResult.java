// Stand-in for Ping An's closed ESSC SDK: a scanned code's text.
package essclib.pingan.ai.request.biap.model;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ScanResult implements Serializable {
    private String result;
}
