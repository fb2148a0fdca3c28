#!/usr/bin/env python3
"""The Android part of the Maven build, run in generate-sources from the project root.

- puts the classes of each AAR (classes.jar and libs/*.jar) where javac and surefire see them:
  target/classes, or target/test-classes for the AARs only the tests use;
- links src/main/res with the AARs' res through Debian's aapt into target/android/resources.ap_;
- writes the R classes from aapt's R.txt: the manifest package holds every symbol, the other R
  packages of the app and of each AAR reach the same ids through it;
- writes com/android/tools/test_config.properties, which tells Robolectric where they lie.

Arguments: the framework-res.apk to link against, the app's other R packages (colon-separated).
"""
import os, re, shutil, subprocess, sys, zipfile

FRAMEWORK, EXTRA_PACKAGES = sys.argv[1], sys.argv[2].split(':')
OUT = 'target/android'
MANIFEST = 'src/main/AndroidManifest.xml'


def classpath(name):
    with open(os.path.join(OUT, name)) as f:
        return [p for p in f.read().strip().split(os.pathsep) if p]


def manifest_package(path):
    with open(path, encoding='utf-8') as f:
        return re.search(r'package="([^"]+)"', f.read()).group(1)


def unpack(aar, classes_dir):
    """Unzips an AAR once into target/android/aar/<name>, and its jars into classes_dir."""
    dest = os.path.join(OUT, 'aar', os.path.basename(aar)[:-4])
    if not os.path.exists(os.path.join(dest, '.done')):
        shutil.rmtree(dest, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            z.extractall(dest)
        jars = [os.path.join(dest, 'classes.jar')]
        libs = os.path.join(dest, 'libs')
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith('.jar')]
        for jar in jars:
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(classes_dir, [n for n in z.namelist() if not n.startswith('META-INF/MANIFEST')])
        open(os.path.join(dest, '.done'), 'w').close()
    return dest


def rewrite_res(src, dest):
    """Copies an AAR's res into a form that aapt 10 takes."""
    shutil.rmtree(dest, ignore_errors=True)
    os.makedirs(dest)
    macros = {}
    for folder in os.listdir(src):
        if folder.startswith('values'):
            for name in os.listdir(os.path.join(src, folder)):
                with open(os.path.join(src, folder, name), encoding='utf-8') as f:
                    macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', f.read()))
    for folder in os.listdir(src):
        level = re.search(r'-v(\d+)', folder)
        if level and int(level.group(1)) > 29:
            continue
        os.makedirs(os.path.join(dest, folder))
        for name in os.listdir(os.path.join(src, folder)):
            path = os.path.join(src, folder, name)
            if not name.endswith('.xml'):
                shutil.copy(path, os.path.join(dest, folder, name))
                continue
            with open(path, encoding='utf-8') as f:
                text = f.read()
            text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
            text = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], text)
            if folder.startswith('values'):
                text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" name="\1">\2</item>', text)
                text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', text)
                text = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"', r'<attr name="\1"', text)
            else:
                text = text.replace('"@id/', '"@+id/')
            with open(os.path.join(dest, folder, name), 'w', encoding='utf-8') as f:
                f.write(text)


def write_r(package, body):
    folder = os.path.join('target/generated-sources/r', *package.split('.'))
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, 'R.java'), 'w') as f:
        f.write('package %s;\n\npublic final class R {\n%s}\n' % (package, body))


def main():
    runtime = classpath('runtime.classpath')
    aars = [unpack(a, 'target/classes') for a in runtime if a.endswith('.aar')]
    for aar in classpath('test.classpath'):
        if aar.endswith('.aar') and aar not in runtime:
            unpack(aar, 'target/test-classes')

    res_args = ['-S', 'src/main/res']
    for aar in aars:
        if os.path.isdir(os.path.join(aar, 'res')):
            dest = os.path.join(OUT, 'res', os.path.basename(aar))
            rewrite_res(os.path.join(aar, 'res'), dest)
            res_args += ['-S', dest]
    if os.path.isdir('src/main/assets'):
        res_args += ['-A', 'src/main/assets']
    os.makedirs(os.path.join(OUT, 'gen'), exist_ok=True)
    subprocess.run(['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', MANIFEST, '-I', FRAMEWORK,
                    '-J', os.path.join(OUT, 'gen'), '-F', os.path.join(OUT, 'resources.ap_'),
                    '--output-text-symbols', OUT] + res_args, check=True)

    app = manifest_package(MANIFEST)
    types = {}
    with open(os.path.join(OUT, 'R.txt')) as f:
        for line in f:
            kind, rtype, name, value = line.rstrip('\n').split(' ', 3)
            if kind == 'int[]':
                value = 'new int[] ' + value
            types.setdefault(rtype, []).append('        public static final %s %s = %s;\n' % (kind, name, value))
    shutil.rmtree('target/generated-sources/r', ignore_errors=True)
    write_r(app, ''.join('    public static class %s {\n%s    }\n' % (t, ''.join(fields))
                         for t, fields in sorted(types.items())))
    others = set(EXTRA_PACKAGES)
    others.update(manifest_package(os.path.join(a, 'AndroidManifest.xml')) for a in aars)
    others.discard(app)
    for package in sorted(others):
        write_r(package, ''.join('    public static final class %s extends %s.R.%s {\n    }\n' % (t, app, t)
                                 for t in sorted(types)))

    config = 'target/test-classes/com/android/tools'
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n'
                % (os.path.abspath(MANIFEST), os.path.abspath(os.path.join(OUT, 'resources.ap_')), app))


main()
