/*
 * Parses command-line options, lists the image files in a folder that match a name prefix and
 * suffix, optionally thins them by a from,count,modulo range, and hands them to a kernel class
 * loaded by name. The package prefix of the first kernel's class name picks the route: scannOrbit,
 * scannCombine, or AnalysisScanner directly. Kernels are built reflectively from a public
 * constructor, given the file array and the comma-split parameter strings. The static flag
 * accepted is set by the route that starts work, and if it stays false the usage help is printed
 * at the end.
 */
package application;

import filesort.Input;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

import zenvafen.AnalysisScanner;
import zenvafen.CombineScanner;
import zenvafen.ConCombine;
import zenvafen.Orbit;
import zenvafen.OrbitScanner;

/**
 * Easy application to test different kernel classes on a set of source images.
 */
public class SL {

	/**
	 * Output folder used when no out option is given; it also appears in that option's help text.
	 */
	public static String default_out_path = "/tmp/sl/";

	/**
	 * Replaced by the out option in main before create_out_folder creates and checks it.
	 */
	public static String out_path = default_out_path;

	/**
	 * Long and short option names in pairs; main reads the parsed line by the long names only.
	 */
	private final static String PATH = "path";
	private final static String P = "p";
	private final static String TRACK = "track";
	private final static String T = "t";
	private final static String STARTSWITH = "startswith";
	private final static String S = "s";
	private final static String ENDSWITH = "endswith";
	private final static String E = "e";
	private final static String RANGE = "range";
	private final static String R = "r";
	private final static String KERNEL1 = "kernel1";
	private final static String K1 = "k";
	private final static String KERNEL2 = "kernel2";
	private final static String K2 = "l";
	private final static String P1 = "p1";
	private final static String _1 = "1";
	private final static String P2 = "p2";
	private final static String _2 = "2";
	private final static String MIX = "mix";
	private final static String M = "m";
	private final static String OUT = "out";
	private final static String O = "o";

	/**
	 * Set once a route actually starts processing; if it is still false when main ends, usage help
	 * is printed.
	 */
	private static boolean accepted = false;

	public static void main(String[] args) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd-HHmmss");
		System.out.println("-- " + SL.class.toString() + " -- " + sdf.format(new Date()) + " --");
		// Echoes the arguments as one bracketed, space-separated line, e.g. [-p /img -s frame].
		System.out.println(Arrays.toString(args).replace(", ", " "));

		Options options = new Options();
		options.addOption(P, PATH, true, "path to image files");
		options.addOption(T, TRACK, true, "motion tracking file");
		options.addOption(S, STARTSWITH, true, "file name stats with pattern");
		options.addOption(E, ENDSWITH, true, "file name ends with pattern");
		options.addOption(R, RANGE, true, "process only a limited range of input files: from,count,modulo");
		options.addOption(K1, KERNEL1, true, "this class used as first kernel");
		options.addOption(K2, KERNEL2, true, "this class used as secondary kernel");
		options.addOption(_1, P1, true, "parameters used for initializing the first kernel");
		options.addOption(_2, P2, true, "parameters used for initializing the secondary kernel");
		options.addOption(M, MIX, true, "factor for mixing both kernels");
		options.addOption(O, OUT, true, "path to output files. default is " + default_out_path);

		// Defaults for absent options: only .png files, no range, a mix factor of 1 and no
		// tracking file.
		String kernel1 = "";
		String kernel2 = "";
		String path = "";
		String tracker_fn = null;
		String startswith = "";
		String endswith = ".png";
		String range = "";
		String[] from_count_modulo = {};
		String p1 = "";
		String p2 = "";
		double mix = 1;

		CommandLineParser parser = new DefaultParser();
		// If parsing throws, the stack trace is printed and every default stays, so path is empty,
		// no files are listed and help is printed.
		try {
			CommandLine line = parser.parse(options, args);
			if (line.hasOption(PATH)) {
				path = line.getOptionValue(PATH);
			}
			if (line.hasOption(OUT)) {
				out_path = line.getOptionValue(OUT);
			}
			if (line.hasOption(STARTSWITH)) {
				startswith = line.getOptionValue(STARTSWITH);
			}
			if (line.hasOption(ENDSWITH)) {
				endswith = line.getOptionValue(ENDSWITH);
			}
			if (line.hasOption(RANGE)) {
				range = line.getOptionValue(RANGE);
				// Split into up to three fields; a missing field, an empty one or '*' keeps its
				// default below.
				from_count_modulo = range.split(",");
			}
			if (line.hasOption(KERNEL1)) {
				kernel1 = line.getOptionValue(KERNEL1);
			}
			if (line.hasOption(P1)) {
				p1 = line.getOptionValue(P1);
			}
			if (line.hasOption(KERNEL2)) {
				kernel2 = line.getOptionValue(KERNEL2);
			}
			if (line.hasOption(P2)) {
				p2 = line.getOptionValue(P2);
			}
			if (line.hasOption(MIX)) {
				mix = Double.parseDouble(line.getOptionValue(MIX));
			}
			if (line.hasOption(TRACK)) {
				tracker_fn = line.getOptionValue(TRACK);
			}
		} catch (ParseException ex) {
			ex.printStackTrace();
		}

		// The output folder is created, or the process exits, before any input is read, even if no
		// input will be found.
		create_out_folder();

		// input

		File[] in_files = null;
		String range_label = "";

		// Files are listed only when both a path and a start pattern are given, because
		// Input.listFiles asserts a non-empty prefix.
		if (path.length() > 0 && startswith.length() > 0) {
			if (!path.endsWith("/")) {
				path = path + "/";
			}
			in_files = Input.listFiles(new File(path), startswith, endswith);
			// These defaults select every listed file: start 0, all of them, step 1.
			int start = 0;
			int count = in_files.length;
			int modulo = 1;

			boolean mustReduce = false;
			// Each field is parsed only if present, non-empty and not '*'; e.g. range '10,*,2'
			// gives start 10, count the full length and every second file.
			if (from_count_modulo.length >= 1 && from_count_modulo[0].length() > 0 && !from_count_modulo[0].equals("*")) {
				start = Integer.parseInt(from_count_modulo[0]);
				mustReduce = true;
			}
			if (from_count_modulo.length >= 2 && from_count_modulo[1].length() > 0 && !from_count_modulo[1].equals("*")) {
				count = Integer.parseInt(from_count_modulo[1]);
				mustReduce = true;
			}
			if (from_count_modulo.length >= 3 && from_count_modulo[2].length() > 0 && !from_count_modulo[2].equals("*")) {
				// A modulo below 1 is raised to 1, since reduce tests mx % modulo and a zero would
				// throw.
				modulo = Math.max(Integer.parseInt(from_count_modulo[2]), 1);
				mustReduce = true;
			}
			// reduce runs only if at least one field was set; range_label records the values used
			// and otherwise stays empty.
			if (mustReduce && in_files != null) {
				in_files = reduce(in_files, start, count, modulo);
				range_label = "[start=" + start + ",count=" + count + ",modulo=" + modulo + "]";
			}
		}
		if (checkInput(in_files)) {
			// A kernel name matching none of these prefixes starts nothing, so accepted stays
			// false and help is printed.
			if (kernel1.startsWith("zenvafen.slit.") || kernel1.startsWith("zenvafen.func.")) {
				// An empty p1 or p2 splits to a one-element array holding an empty string, not to
				// an empty array.
				scannOrbit(kernel1, kernel2, mix, in_files, range_label, p1.split(","), p2.split(","), tracker_fn);
			} else if (kernel1.startsWith("zenvafen.combine.") || kernel1.startsWith("zenvafen.concombine.")) {
				scannCombine(kernel1, in_files, range_label, p1.split(","), tracker_fn);
			} else if (kernel1.startsWith("zenvafen.analysis.")) {
				// This route counts as accepted only with at least two files, although work still
				// runs with one.
				accepted = in_files.length > 1;
				AnalysisScanner.work(in_files);
			}
		} else {
			System.out.println("no input images");
		}
		if (!accepted) {
			HelpFormatter formatter = new HelpFormatter();
			formatter.printHelp(SL.class.getName(), options);
		}
	}

	/**
	 * Creates out_path with any parent folders; the mkdirs result is ignored and the second test
	 * decides, ending the process with status 1 if the folder is missing or not writable.
	 */
	private static void create_out_folder() {
		File op = new File(out_path);
		if (!op.exists()) {
			op.mkdirs();
		}
		if (!op.exists() || !op.canWrite()) {
			System.out.println("can not access ouput folder '" + out_path + "'");
			System.exit(1);
		}
	}

	/**
	 * Keeps every modulo-th file counting from index from, up to count of them. mx is zero at
	 * from: from=5, count=2, modulo=3 keeps indices 5 and 8. A count of zero or less gives an
	 * empty array.
	 */
	private static File[] reduce(File[] in_files, int from, int count, int modulo) {
		// fx indexes the input, rx counts kept files and mx is the offset from from; this first
		// pass only counts, so the result array gets its exact size.
		int fx = 0;
		int rx = 0;
		int mx = -from;
		while (fx < in_files.length && rx < count) {
			// fx >= from skips the negative offsets before from; the loop stops early once count
			// files are kept, and a from beyond the end keeps nothing.
			if (fx >= from && (mx % modulo) == 0) {
				rx++;
			}
			mx++;
			fx++;
		}

		File[] reduced_files = new File[rx];

		fx = 0;
		rx = 0;
		mx = -from;
		// Second pass must use exactly the same conditions as the counting pass, or it would write
		// past the array or leave nulls in it.
		while (fx < in_files.length && rx < count) {
			if (fx >= from && (mx % modulo) == 0) {
				reduced_files[rx++] = in_files[fx];
			}
			mx++;
			fx++;
		}
		return reduced_files;
	}

	/**
	 * True only for a non-null, non-empty array; null here means path or startswith was not given.
	 */
	private static boolean checkInput(File[] in_files) {
		if (in_files != null && in_files.length > 0) {
			return true;
		}
		return false;
	}

	private static boolean empty(String s) {
		if (s == null) {
			return true;
		}
		if (s.length() == 0) {
			return true;
		}
		return false;
	}

	/**
	 * The second kernel is built only when a class name was given, otherwise null goes to
	 * OrbitScanner.work; a failure while constructing either kernel is printed before accepted is
	 * set, so help follows.
	 */
	private static void scannOrbit(String kernel1, String kernel2, double mix, File[] in_files, String range_label, String[] p1, String[] p2, String tracker_fn) {
		try {
			Orbit orbit1 = construct_kernel(kernel1, in_files, p1);
			Orbit orbit2 = empty(kernel2) ? null : construct_kernel(kernel2, in_files, p2);
			accepted = true;
			OrbitScanner.work(in_files, orbit1, orbit2, mix, range_label, tracker_fn);
		} catch (ReflectiveOperationException | SecurityException e) {
			e.printStackTrace();
		}
	}

	/**
	 * getConstructors gives no fixed order, so with several public constructors it is not defined
	 * which is used; the chosen one must accept a File[] and a String[].
	 */
	private static Orbit construct_kernel(String kernel, File[] in_files, String[] p) throws ClassNotFoundException, InstantiationException, IllegalAccessException, InvocationTargetException {
		Class<?> cls = Class.forName(kernel);

		Constructor[] cons = cls.getConstructors();
		// Passed as one Object array, so newInstance receives exactly two arguments and the
		// String[] is not spread out.
		Object[] parameters = new Object[] { in_files, p };
		return (Orbit) cons[0].newInstance(parameters);
	}

	/**
	 * Same reflective construction as construct_kernel but cast to ConCombine and given only p1;
	 * on failure combiner stays null, nothing runs and accepted stays false.
	 */
	private static void scannCombine(String kernel, File[] in_files, String range_label, String[] p1, String tracker_fn) {
		ConCombine combiner = null;
		try {
			Class<?> cls = Class.forName(kernel);
			Constructor[] cons = cls.getConstructors();
			Object[] parameters = { in_files, p1 };
			combiner = (ConCombine) cons[0].newInstance(parameters);
		} catch (ReflectiveOperationException | SecurityException e) {
			e.printStackTrace();
		}
		if (combiner != null) {
			accepted = true;
			CombineScanner.work(in_files, combiner, range_label, tracker_fn);
		}
	}
}
