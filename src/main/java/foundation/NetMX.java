package foundation;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * One matrix of a JL12 input file: its name, id, flags and nodes. Each node carries its drawing,
 * sound and surface attributes and its relations to other nodes of the matrix.
 */
public class NetMX {

	private String Name = "";
	private int ID = 0;
	private boolean Symmetrical = false;
	private boolean Binary = false;
	private ArrayList<NetNode> Nodes = new ArrayList<NetNode>();

	public NetMX() {}

	public String getName() { return Name; }
	public void setName(String name) { Name = name; }
	public int getID() { return ID; }
	public void setID(int id) { ID = id; }
	public boolean isSymmetrical() { return Symmetrical; }
	public void setSymmetry(boolean sym) { Symmetrical = sym; }
	public void setBinary(boolean bin) { Binary = bin; }
	public ArrayList<NetNode> getNodes() { return Nodes; }
	public void setNodes(ArrayList<NetNode> nodes) { Nodes = nodes; }

	public NetNode newNode(int id) { return this.new NetNode(id); }

	/**
	 * A node of the matrix. Attributes a file leaves out draw a white sphere of size 1 at the
	 * origin, and play middle C on channel 0 with the first instrument.
	 */
	public class NetNode {

		private int ID, Note = 60, Instrument = 0, Velocity = 64, Channel = 0;
		private String Label = "", Shape = "Sphere";
		private double Size = 1.0, SizeAlpha = 1.0, SpinRate = 0.0;
		private double CrdX = 0.0, CrdY = 0.0, CrdZ = 0.0;
		private double ColorR = 1.0, ColorG = 1.0, ColorB = 1.0;
		private double SurfaceCrdX = 0.0, SurfaceCrdY = 0.0, SurfaceCrdZ = 0.0;
		/**
		 * Target node id to {strength, red, green, blue}; a colour of -1 means the file gave none.
		 */
		private Hashtable<Integer, Double[]> Relations = new Hashtable<Integer, Double[]>();

		public NetNode(int id) { ID = id; }

		/**
		 * A copy of n, sharing its relations.
		 */
		public NetNode(NetNode n) {
			ID = n.ID; Note = n.Note; Instrument = n.Instrument; Velocity = n.Velocity; Channel = n.Channel;
			Label = n.Label; Shape = n.Shape;
			Size = n.Size; SizeAlpha = n.SizeAlpha; SpinRate = n.SpinRate;
			CrdX = n.CrdX; CrdY = n.CrdY; CrdZ = n.CrdZ;
			ColorR = n.ColorR; ColorG = n.ColorG; ColorB = n.ColorB;
			SurfaceCrdX = n.SurfaceCrdX; SurfaceCrdY = n.SurfaceCrdY; SurfaceCrdZ = n.SurfaceCrdZ;
			Relations = n.Relations;
		}

		public int getID() { return ID; }
		public void setID(int id) { ID = id; }
		public String getLabel() { return Label; }
		public void setLabel(String label) { Label = label; }
		public String getShape() { return Shape; }
		public void setShape(String shape) { Shape = shape; }
		public double getSize() { return Size; }
		public void setSize(double size) { Size = size; }
		public double getSizeAlpha() { return SizeAlpha; }
		public void setSizeAlpha(double alpha) { SizeAlpha = alpha; }
		public double getCrdX() { return CrdX; }
		public void setCrdX(double x) { CrdX = x; }
		public double getCrdY() { return CrdY; }
		public void setCrdY(double y) { CrdY = y; }
		public double getCrdZ() { return CrdZ; }
		public void setCrdZ(double z) { CrdZ = z; }
		public double getColorR() { return ColorR; }
		public void setColorR(double r) { ColorR = r; }
		public double getColorG() { return ColorG; }
		public void setColorG(double g) { ColorG = g; }
		public double getColorB() { return ColorB; }
		public void setColorB(double b) { ColorB = b; }
		public double getSpinRate() { return SpinRate; }
		public void setSpinRate(double rate) { SpinRate = rate; }
		public int getNote() { return Note; }
		public void setNote(int note) { Note = note; }
		public int getInstrument() { return Instrument; }
		public void setInstrument(int inst) { Instrument = inst; }
		public int getVelocity() { return Velocity; }
		public void setVelocity(int vel) { Velocity = vel; }
		public int getChannel() { return Channel; }
		public void setChannel(int ch) { Channel = ch; }
		public double getSurfaceCrdX() { return SurfaceCrdX; }
		public void setSurfaceCrdX(double x) { SurfaceCrdX = x; }
		public double getSurfaceCrdY() { return SurfaceCrdY; }
		public void setSurfaceCrdY(double y) { SurfaceCrdY = y; }
		public double getSurfaceCrdZ() { return SurfaceCrdZ; }
		public void setSurfaceCrdZ(double z) { SurfaceCrdZ = z; }

		public void addRelation(int id, Double[] values) { Relations.put(id, values); }
		public Hashtable<Integer, Double[]> getRelations() { return Relations; }

		/**
		 * {red, green, blue, size alpha}.
		 */
		public float[] getColorsf() {
			float[] f = { (float) ColorR, (float) ColorG, (float) ColorB, (float) SizeAlpha };
			return f;
		}

		public float[] getSurfaceCrdsf() {
			float[] f = { (float) SurfaceCrdX, (float) SurfaceCrdY, (float) SurfaceCrdZ };
			return f;
		}

		/**
		 * One row of the Data remote's node table, in its column order. An instrument outside the
		 * sound system's list, or with no sound system, has no name.
		 */
		public Object[] toObject(SoundUtils su, boolean crds, boolean colors, boolean sound) {
			String instName = "";
			if (su != null && Instrument >= 0 && Instrument < su.getInstrumentList().size())
				instName = su.getInstrumentList().get(Instrument);
			return new Object[] { ID, Label, Shape, Size, SizeAlpha, CrdX, CrdY, CrdZ, ColorR, ColorG, ColorB, SpinRate,
					Note, Instrument, instName, Velocity, Channel, SurfaceCrdX, SurfaceCrdY, SurfaceCrdZ };
		}
	}
}
