/*
 * Loads a resource of UTF strings into lines, stopping at an "EOF" marker. The constructor then
 * sizes one slot per line in each column array. parse must be called afterwards to split each line
 * on colons into a name, three numbers and a tag.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public final class TimeTable
{
  public Vector lines = new Vector();
  public String[] names;
  public String[] tags;
  public double[] values1;
  public double[] values2;
  public double[] values3;
  public InputStream input;
  public DataInputStream dataIn;

  public TimeTable(String path)
  {
    load(path);
    // Arrays are created after load so their length equals the number of lines read.
    this.names = new String[this.lines.size()];
    this.tags = new String[this.lines.size()];
    this.values1 = new double[this.lines.size()];
    this.values2 = new double[this.lines.size()];
    this.values3 = new double[this.lines.size()];
  }

  // Each line has the form name:value1:value2:value3:tag:
  public final void parse()
  {
    int i = 0;
    while (i < this.lines.size())
    {
      String line = (String)this.lines.elementAt(i);
      // Tracing "X:1.5:2:3:T:" gives name "X", values 1.5, 2.0 and 3.0, and tag "T".
      int j = line.indexOf(':');
      this.names[i] = line.substring(0, j);
      line = line.substring(j + 1, line.length());
      j = line.indexOf(':');
      String field = line.substring(0, j);
      this.values1[i] = Double.parseDouble(field.trim());
      line = line.substring(j + 1, line.length());
      j = line.indexOf(':');
      field = line.substring(0, j);
      this.values2[i] = Double.parseDouble(field.trim());
      line = line.substring(j + 1, line.length());
      j = line.indexOf(':');
      field = line.substring(0, j);
      this.values3[i] = Double.parseDouble(field.trim());
      line = line.substring(j + 1, line.length());
      // The trailing colon is needed here; without it indexOf returns -1 and substring throws.
      j = line.indexOf(':');
      field = line.substring(0, j);
      this.tags[i] = field;
      i++;
    }
  }

  private void load(String path)
  {
    if (path == null)
      return;
    try
    {
      this.input = getClass().getResourceAsStream(path);
      this.dataIn = new DataInputStream(this.input);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    try
    {
      // Each readUTF reads one length-prefixed string. An exception before "EOF" ends the loop but
      // keeps the lines already added.
      for (String str = this.dataIn.readUTF(); !str.equals("EOF"); str = this.dataIn.readUTF())
        this.lines.addElement(str);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    try
    {
      this.dataIn.close();
      this.input.close();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }
}
